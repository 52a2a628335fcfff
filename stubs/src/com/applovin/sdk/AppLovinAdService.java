// Stand-in for the AppLovin SDK: only the members this library calls.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

import adnetwork.AdNetworkSwitch;

/**
 * loadNextAd answers later on the main thread with adReceived, or failedToReceiveAd(204) while
 * AdNetworkSwitch.failLoads is set.
 */
public class AppLovinAdService {
    /** AppLovin's "no fill" error code. */
    private static final int NO_FILL = 204;

    AppLovinAdService() {
    }

    public void loadNextAd(AppLovinAdSize adSize, AppLovinAdLoadListener listener) {
        final boolean fail = AdNetworkSwitch.failLoads;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (fail) {
                listener.failedToReceiveAd(NO_FILL);
            } else {
                listener.adReceived(new AppLovinAd() {
                });
            }
        });
    }
}
