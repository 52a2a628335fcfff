/*
 * Turns the start and end of video playback into onStart and onFinish on the adapter's current
 * callback.
 */
package ad.core;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

class RewardedPlaybackListener implements AppLovinAdVideoPlaybackListener {
    final AppLovinRewardedAdapter owner;

    RewardedPlaybackListener(AppLovinRewardedAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd ad) {
        AdLog.log("applovin", AdApp.VIDEO, "videoPlaybackBegan called!");
        if (owner.listener != null) {
            owner.listener.onStart();
        }
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
        // onFinish is sent whatever percentViewed and fullyWatched are, so a partly watched video
        // also finishes.
        AdLog.log("applovin", AdApp.VIDEO, "videoPlaybackEnded called!");
        if (owner.listener != null) {
            owner.listener.onFinish();
        }
    }
}
