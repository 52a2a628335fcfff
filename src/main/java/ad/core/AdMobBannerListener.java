/*
 * Relays AdMob banner events to the owning AdMobBanner, updating its loaded, loading and
 * retryCount fields and forwarding each event to the owner's listener when one is set.
 */
package ad.core;

import com.google.android.gms.ads.AdListener;

class AdMobBannerListener extends AdListener {
    final AdMobBanner owner;

    AdMobBannerListener(AdMobBanner owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded() {
        this.owner.loaded = true;
        this.owner.loading = false;
        this.owner.retryCount = 0;
        AdLog.log("admob", AdApp.levelDebug, "load success");
        if (this.owner.listener != null) {
            this.owner.listener.onLoaded(this.owner);
        }

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        AdLog.log("admob", AdApp.levelDebug, "load failed errorCode=" + errorCode);
        this.owner.loaded = false;
        // reconnect runs before onFailed is delivered, so every failed attempt, retries included,
        // reports onFailed while another request may already be in flight.
        this.owner.reconnect();
        if (this.owner.listener != null) {
            this.owner.listener.onFailed();
        }

    }

    @Override
    public void onAdClosed() {
        AdLog.log("admob", AdApp.levelDebug, "closed");
        if (this.owner.listener != null) {
            this.owner.listener.onClosed();
        }

    }

    @Override
    public void onAdLeftApplication() {
        AdLog.log("admob", AdApp.levelDebug, "clicked");
        if (this.owner.listener != null) {
            this.owner.listener.onClicked();
        }

    }
}
