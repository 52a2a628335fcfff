/*
 * Logs when the rewarded ad is displayed and when it is hidden; neither event is passed to the
 * adapter's callback.
 */
package ad.core;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

class RewardedDisplayListener implements AppLovinAdDisplayListener {
    final AppLovinRewardedAdapter owner;

    RewardedDisplayListener(AppLovinRewardedAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void adDisplayed(AppLovinAd ad) {
        AdLog.log("applovin", AdApp.VIDEO, "adDisplayed called!");
    }

    /**
     * Closing the ad tells the caller nothing here; the finish signal comes from
     * RewardedPlaybackListener instead.
     */
    @Override
    public void adHidden(AppLovinAd ad) {
        AdLog.log("applovin", AdApp.VIDEO, "adHidden called!");
    }
}
