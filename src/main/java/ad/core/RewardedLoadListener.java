/*
 * Receives preload results for AppLovinRewardedAdapter. Success clears the loading flag and retry
 * count and reports onReady; failure asks the adapter to retry and reports onError.
 */
package ad.core;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

class RewardedLoadListener implements AppLovinAdLoadListener {

    final AppLovinRewardedAdapter owner;

    RewardedLoadListener(AppLovinRewardedAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void adReceived(final AppLovinAd ad) {
        AdLog.debug("Rewarded video loaded.");
        AdLog.log("applovin", AdApp.VIDEO, "cache success");
        owner.loading = false;
        owner.retryCount = 0;
        // onReady goes out only when an ad arrived and a callback has been stored by showVideo.
        if (owner.listener != null && ad != null) {
            owner.listener.onReady(owner);
        }
    }

    @Override
    public void failedToReceiveAd(final int errorCode) {
        AdLog.log("applovin", AdApp.VIDEO, "load failed errorCode=" + errorCode);
        // The retry starts before the caller hears of the error, so each failed attempt produces
        // one onError.
        owner.retryLoad();
        if (owner.listener != null) {
            owner.listener.onError();
        }
    }
}
