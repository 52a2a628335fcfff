/*
 * Forwards clicks on the rewarded ad to the owning adapter's current callback, which is reported
 * as onReward rather than as a click.
 */
package ad.core;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

class RewardedClickListener implements AppLovinAdClickListener {
    final AppLovinRewardedAdapter owner;

    RewardedClickListener(AppLovinRewardedAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void adClicked(AppLovinAd ad) {
        AdLog.log("applovin", AdApp.VIDEO, "adClicked called!");
        // The callback is the one stored by the latest showVideo and may still be null.
        if (owner.listener != null) {
            owner.listener.onReward();
        }
    }
}
