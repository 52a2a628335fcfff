// Stand-in for the AppLovin SDK: only the members this library calls.
package com.applovin.nativeAds;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import adnetwork.AdNetworkSwitch;

/**
 * loadNativeAds answers later on the main thread with the requested number of ads, or
 * onNativeAdsFailedToLoad(204) while AdNetworkSwitch.failLoads is set. Precaching always
 * succeeds.
 */
public class AppLovinNativeAdService {
    private static final int NO_FILL = 204;

    private int nextIndex = 1;

    public AppLovinNativeAdService() {
    }

    public void loadNativeAds(int count, AppLovinNativeAdLoadListener listener) {
        final boolean fail = AdNetworkSwitch.failLoads;
        post(() -> {
            if (listener == null) {
                return;
            }
            if (fail) {
                listener.onNativeAdsFailedToLoad(NO_FILL);
                return;
            }
            List<AppLovinNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new AppLovinNativeAd(nextIndex++));
            }
            listener.onNativeAdsLoaded(ads);
        });
    }

    public void precacheResources(AppLovinNativeAd ad, AppLovinNativeAdPrecacheListener listener) {
        if (listener == null) {
            return;
        }
        post(() -> listener.onNativeAdImagesPrecached(ad));
        post(() -> listener.onNativeAdVideoPreceached(ad));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
