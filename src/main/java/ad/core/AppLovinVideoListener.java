/*
 * Video playback callbacks for the dialog built in show; both are empty, so playback start, end,
 * percentage viewed and full-watch status are all ignored.
 */
package ad.core;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

class AppLovinVideoListener implements AppLovinAdVideoPlaybackListener {
    final AppLovinInterstitial owner;

    AppLovinVideoListener(AppLovinInterstitial owner) {
        this.owner = owner;
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd ad) {
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
    }
}
