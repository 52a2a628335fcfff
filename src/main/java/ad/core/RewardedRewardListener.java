/*
 * Receives the outcome of AppLovin's reward validation for a shown rewarded ad and only logs it.
 * None of the outcomes is passed to the adapter's callback.
 */
package ad.core;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdRewardListener;

import java.util.Map;

class RewardedRewardListener implements AppLovinAdRewardListener {

    final AppLovinRewardedAdapter owner;

    RewardedRewardListener(AppLovinRewardedAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void userRewardVerified(AppLovinAd ad, Map response) {
        AdLog.log("applovin", AdApp.VIDEO, "userRewardVerified called!");
    }

    @Override
    public void userOverQuota(AppLovinAd ad, Map response) {
        AdLog.log("applovin", AdApp.VIDEO, "userOverQuota called!");
    }


    @Override
    public void userRewardRejected(AppLovinAd ad, Map response) {
        AdLog.log("applovin", AdApp.VIDEO, "userRewardRejected called!");
    }

    @Override
    public void validationRequestFailed(AppLovinAd ad, int responseCode) {
        AdLog.log("applovin", AdApp.VIDEO, "validationRequestFailed called!");
    }

    @Override
    public void userDeclinedToViewAd(AppLovinAd ad) {
        AdLog.log("applovin", AdApp.VIDEO, "userDeclinedToViewAd called!");
    }
}
