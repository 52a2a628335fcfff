// Stand-in for the Facebook Audience Network SDK: only the members this library calls.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import adnetwork.AdNetworkSwitch;

/**
 * loadAds answers later on the main thread: the requested number of ads and onAdsLoaded, or
 * onAdError (code 1001, no fill) while AdNetworkSwitch.failLoads is set. nextNativeAd then hands
 * out the loaded ads in turn, starting over after the last, and null before any load succeeded.
 */
public class NativeAdsManager {
    private static final int NO_FILL = 1001;

    private final String placementId;
    private final int adCount;
    private Listener listener;
    private List<NativeAd> ads = new ArrayList<>();
    private int nextAd;
    private int nextIndex = 1;

    public NativeAdsManager(Context context, String placementId, int adCount) {
        this.placementId = placementId;
        this.adCount = adCount;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        final boolean fail = AdNetworkSwitch.failLoads;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) {
                if (listener != null) {
                    listener.onAdError(new AdError(NO_FILL, "No Fill"));
                }
                return;
            }
            List<NativeAd> loaded = new ArrayList<>();
            // Always exactly adCount ads here, unlike Audience Network, which may fill fewer than
            // requested.
            for (int i = 0; i < adCount; i++) {
                loaded.add(new NativeAd(placementId, nextIndex++));
            }
            ads = loaded;
            nextAd = 0;
            if (listener != null) {
                listener.onAdsLoaded();
            }
        });
    }

    public NativeAd nextNativeAd() {
        if (ads.isEmpty()) {
            return null;
        }
        NativeAd ad = ads.get(nextAd % ads.size());
        nextAd++;
        return ad;
    }

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }
}
