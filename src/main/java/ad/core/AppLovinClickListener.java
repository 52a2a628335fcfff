/*
 * Logs each AppLovin interstitial click and forwards it to the AppLovinInterstitial's listener,
 * which show sets.
 */
package ad.core;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

class AppLovinClickListener implements AppLovinAdClickListener {
    final AppLovinInterstitial owner;

    AppLovinClickListener(AppLovinInterstitial owner) {
        this.owner = owner;
    }

    @Override
    public void adClicked(AppLovinAd ad) {
        AdLog.log("applovin", AdApp.levelInfo, "click");
        if (this.owner.listener != null) {
            this.owner.listener.onClicked();
        }

    }
}
