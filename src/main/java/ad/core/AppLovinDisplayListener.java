/*
 * Passes AppLovin display and hide events to the AppLovinInterstitial's listener. On hide it also
 * clears loaded, so the ad just shown is not offered again until another load succeeds.
 */
package ad.core;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

class AppLovinDisplayListener implements AppLovinAdDisplayListener {
    final AppLovinInterstitial owner;

    AppLovinDisplayListener(AppLovinInterstitial owner) {
        this.owner = owner;
    }

    @Override
    public void adDisplayed(AppLovinAd ad) {
        AdLog.log("applovin", AdApp.levelInfo, "show");
        if (this.owner.listener != null) {
            this.owner.listener.onShown();
        }

    }

    @Override
    public void adHidden(AppLovinAd ad) {
        AdLog.log("applovin", AdApp.levelInfo, "close");
        this.owner.loaded = false;
        if (this.owner.listener != null) {
            this.owner.listener.onClosed();
        }

    }
}
