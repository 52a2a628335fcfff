/*
 * Handles AppLovin load results for an AppLovinInterstitial. Success caches the ad and resets the
 * loading and retry state, while failure clears loaded and asks the owner to retry; both then
 * notify the owner's listener if one is set.
 */
package ad.core;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

class AppLovinLoadListener implements AppLovinAdLoadListener {
    final AppLovinInterstitial owner;

    AppLovinLoadListener(AppLovinInterstitial owner) {
        this.owner = owner;
    }

    @Override
    public void adReceived(AppLovinAd ad) {
        this.owner.ad = ad;
        AdLog.log("applovin", AdApp.levelInfo, "load success");
        this.owner.loaded = true;
        this.owner.loading = false;
        this.owner.retryCount = 0;
        if (this.owner.listener != null) {
            this.owner.listener.onLoaded(this.owner);
        }

    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        AdLog.log("applovin", AdApp.levelInfo, "load failed errorCode=" + errorCode);
        this.owner.loaded = false;
        // reconnect fires before onFailed, so the callback sees each failed attempt.
        this.owner.reconnect();
        if (this.owner.listener != null) {
            this.owner.listener.onFailed();
        }

    }
}
