// Stand-in for the AdMob SDK: only the members this library calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import adnetwork.AdNetworkSwitch;

/**
 * Full-screen ad. loadAd answers later on the main thread; show reports onAdOpened then
 * onAdClosed and spends the ad, so isLoaded is false until the next successful load.
 */
public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The unit id goes unchecked here, unlike AdMob, which throws IllegalStateException if it is
     * unset before loadAd.
     */
    public void loadAd(AdRequest request) {
        final boolean fail = AdNetworkSwitch.failLoads;
        post(() -> {
            loaded = !fail;
            if (adListener == null) {
                return;
            }
            if (fail) {
                adListener.onAdFailedToLoad(AdRequest.NO_FILL);
            } else {
                adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        post(() -> {
            if (adListener != null) {
                adListener.onAdOpened();
            }
        });
        post(() -> {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        });
    }

    /** Test hook: a click on the shown ad, reported as leaving the application. */
    public void click() {
        if (adListener != null) {
            adListener.onAdLeftApplication();
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
