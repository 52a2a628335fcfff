// Stand-in for the AppLovin SDK: only the members this library calls.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

/**
 * showAndRender reports adDisplayed then adHidden, each later on the main thread. Clicks happen
 * only through click().
 */
public class AppLovinInterstitialAdDialog {
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;
    private AppLovinAdVideoPlaybackListener videoPlaybackListener;
    private AppLovinAd shownAd;

    AppLovinInterstitialAdDialog() {
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        this.displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Stored but never called here, unlike AppLovin, which reports when a video ad's playback
     * begins and ends.
     */
    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
        this.videoPlaybackListener = listener;
    }

    public void showAndRender(AppLovinAd ad) {
        shownAd = ad;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (displayListener != null) {
                displayListener.adDisplayed(ad);
            }
        });
        handler.post(() -> {
            if (displayListener != null) {
                displayListener.adHidden(ad);
            }
        });
    }

    /** Test hook: a click on the ad last passed to showAndRender. */
    public void click() {
        if (clickListener != null && shownAd != null) {
            clickListener.adClicked(shownAd);
        }
    }
}
