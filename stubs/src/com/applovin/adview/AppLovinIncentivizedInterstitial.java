// Stand-in for the AppLovin SDK: only the members this library calls.
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.Collections;

import adnetwork.AdNetworkSwitch;

/**
 * Rewarded video. preload answers later on the main thread with adReceived, or
 * failedToReceiveAd(204) while AdNetworkSwitch.failLoads is set. show plays the preloaded ad
 * (adDisplayed, videoPlaybackBegan, videoPlaybackEnded, userRewardVerified, adHidden) and spends
 * it. Clicks happen only through click().
 */
public class AppLovinIncentivizedInterstitial {
    private static final int NO_FILL = 204;

    private AppLovinAd preloadedAd;
    private AppLovinAd shownAd;
    private AppLovinAdClickListener clickListener;

    private AppLovinIncentivizedInterstitial() {
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(AppLovinAdLoadListener listener) {
        final boolean fail = AdNetworkSwitch.failLoads;
        post(() -> {
            if (fail) {
                preloadedAd = null;
                if (listener != null) {
                    listener.failedToReceiveAd(NO_FILL);
                }
            } else {
                preloadedAd = new AppLovinAd() {
                };
                if (listener != null) {
                    listener.adReceived(preloadedAd);
                }
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return preloadedAd != null;
    }

    public void show(Activity activity, AppLovinAdRewardListener rewardListener,
            AppLovinAdVideoPlaybackListener playbackListener,
            AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        final AppLovinAd ad = preloadedAd;
        if (ad == null) {
            return;
        }
        preloadedAd = null;
        shownAd = ad;
        this.clickListener = clickListener;
        if (displayListener != null) {
            post(() -> displayListener.adDisplayed(ad));
        }
        if (playbackListener != null) {
            post(() -> playbackListener.videoPlaybackBegan(ad));
            post(() -> playbackListener.videoPlaybackEnded(ad, 100.0, true));
        }
        if (rewardListener != null) {
            post(() -> rewardListener.userRewardVerified(ad, Collections.emptyMap()));
        }
        if (displayListener != null) {
            post(() -> displayListener.adHidden(ad));
        }
    }

    /** Test hook: a click on the ad last shown, passed to the click listener given to show. */
    public void click() {
        if (clickListener != null && shownAd != null) {
            clickListener.adClicked(shownAd);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
