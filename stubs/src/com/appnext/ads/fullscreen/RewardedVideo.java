// Stand-in for the Appnext SDK: only the members this library calls.
package com.appnext.ads.fullscreen;

import android.content.Context;

import com.appnext.core.FullscreenAd;
import com.appnext.core.callbacks.OnVideoEnded;

/**
 * Rewarded video; like the interstitial (see FullscreenAd), but the show reports videoEnded
 * between adOpened and adClosed.
 */
public class RewardedVideo extends FullscreenAd {
    private OnVideoEnded onVideoEnded;

    /**
     * Both arguments are ignored here, unlike Appnext, which loads ads for the given placement.
     */
    public RewardedVideo(Context context, String placementId) {
    }

    public void setOnVideoEndedCallback(OnVideoEnded callback) {
        this.onVideoEnded = callback;
    }

    @Override
    protected void play() {
        post(() -> {
            if (onVideoEnded != null) {
                onVideoEnded.videoEnded();
            }
        });
    }
}
