// Stand-in for the Appnext SDK: only the members this library calls.
package com.appnext.appnextsdk.API;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import adnetwork.AdNetworkSwitch;

/**
 * Native ads. loadAds answers later on the main thread with onAdsLoaded and as many ads as the
 * request's count, or onError("No Ads") while AdNetworkSwitch.failLoads is set.
 */
public class AppnextAPI {
    private static final String NO_ADS = "No Ads";

    private final String placementId;
    private AppnextAdListener adListener;
    private int nextIndex = 1;

    public AppnextAPI(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AppnextAdListener listener) {
        this.adListener = listener;
    }

    public void loadAds(AppnextAdRequest request) {
        final boolean fail = AdNetworkSwitch.failLoads;
        final int count = request == null ? 1 : request.count;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener == null) {
                return;
            }
            if (fail) {
                adListener.onError(NO_ADS);
                return;
            }
            ArrayList<AppnextAd> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new AppnextAd(placementId, nextIndex++));
            }
            adListener.onAdsLoaded(ads);
        });
    }

    /** A click on a native ad; the stand-in opens nothing. */
    public void adClicked(AppnextAd ad) {
    }

    /**
     * Does nothing here, unlike Appnext, which reports the impression.
     */
    public void adImpression(AppnextAd ad) {
    }

    public interface AppnextAdListener {
        void onAdsLoaded(ArrayList<AppnextAd> ads);

        void onError(String error);
    }
}
