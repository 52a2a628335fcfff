// Stand-in for the Unity Ads SDK: only the members this library calls.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import adnetwork.AdNetworkSwitch;

/**
 * initialize answers later on the main thread with onUnityAdsReady, or
 * onUnityAdsError(INITIALIZE_FAILED, ...) while AdNetworkSwitch.failLoads is set. Every placement
 * is ready together. show reports onUnityAdsStart then onUnityAdsFinish(COMPLETED); the ad is
 * spent until the SDK readies the next one by itself (onUnityAdsReady again), which it skips
 * while AdNetworkSwitch.failLoads is set.
 */
public final class UnityAds {
    private static final String DEFAULT_PLACEMENT = "video";

    private static IUnityAdsListener listener;
    private static boolean ready;

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
        ready = false;
        final boolean fail = AdNetworkSwitch.failLoads;
        post(() -> {
            if (fail) {
                if (listener != null) {
                    listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "Unity Ads failed to initialize");
                }
            } else {
                becomeReady(DEFAULT_PLACEMENT);
            }
        });
    }

    public static boolean isReady() {
        return ready;
    }

    public static boolean isReady(String placementId) {
        return ready;
    }

    public static void show(Activity activity) {
        show(activity, DEFAULT_PLACEMENT);
    }

    public static void show(Activity activity, String placementId) {
        if (!ready) {
            return;
        }
        ready = false;
        post(() -> {
            if (listener != null) {
                listener.onUnityAdsStart(placementId);
            }
        });
        post(() -> {
            if (listener != null) {
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
        post(() -> {
            if (!AdNetworkSwitch.failLoads) {
                becomeReady(placementId);
            }
        });
    }

    private static void becomeReady(String placementId) {
        ready = true;
        if (listener != null) {
            listener.onUnityAdsReady(placementId);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Only COMPLETED in this stub; Unity's FinishState also has ERROR and SKIPPED.
     */
    public enum FinishState {
        COMPLETED
    }

    /**
     * Only INITIALIZE_FAILED in this stub; Unity's UnityAdsError has more, such as NOT_INITIALIZED
     * and SHOW_ERROR.
     */
    public enum UnityAdsError {
        INITIALIZE_FAILED
    }
}
