// Stand-in for the Appnext SDK: only the members this library calls.
package com.appnext.core;

import android.os.Handler;
import android.os.Looper;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;

import adnetwork.AdNetworkSwitch;

/**
 * Shared part of the stand-in interstitial and rewarded video. loadAd answers later on the main
 * thread with adLoaded, or error("No Ads") while AdNetworkSwitch.failLoads is set. showAd reports
 * adOpened, then whatever the subclass plays, then adClosed, and spends the ad. Clicks happen only
 * through click().
 */
public abstract class FullscreenAd {
    private OnAdLoaded onAdLoaded;
    private OnAdOpened onAdOpened;
    private OnAdClicked onAdClicked;
    private OnAdClosed onAdClosed;
    private OnAdError onAdError;
    private boolean loaded;

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        this.onAdLoaded = callback;
    }

    public void setOnAdOpenedCallback(OnAdOpened callback) {
        this.onAdOpened = callback;
    }

    public void setOnAdClickedCallback(OnAdClicked callback) {
        this.onAdClicked = callback;
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        this.onAdClosed = callback;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        this.onAdError = callback;
    }

    public void loadAd() {
        final boolean fail = AdNetworkSwitch.failLoads;
        post(() -> {
            loaded = !fail;
            if (fail) {
                if (onAdError != null) {
                    onAdError.error("No Ads");
                }
            } else if (onAdLoaded != null) {
                onAdLoaded.adLoaded();
            }
        });
    }

    public void showAd() {
        if (!loaded) {
            return;
        }
        loaded = false;
        post(() -> {
            if (onAdOpened != null) {
                onAdOpened.adOpened();
            }
        });
        play();
        post(() -> {
            if (onAdClosed != null) {
                onAdClosed.adClosed();
            }
        });
    }

    /** Test hook: a click on the shown ad. */
    public void click() {
        if (onAdClicked != null) {
            onAdClicked.adClicked();
        }
    }

    /** Posts the callbacks for what is shown between adOpened and adClosed. */
    protected void play() {
    }

    protected static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
