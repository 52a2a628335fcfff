/*
 * Relays AdMob interstitial events to an AdMobInterstitial, keeping its loaded, loading and
 * retryCount fields current. Load, failure, show, click and close events are passed to the owner's
 * listener when one is set, and each handler first calls the AdListener superclass method.
 */
package ad.core;

import com.google.android.gms.ads.AdListener;

class AdMobInterstitialListener extends AdListener {
    final AdMobInterstitial owner;

    AdMobInterstitialListener(AdMobInterstitial owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        AdLog.log("admob", AdApp.levelInfo, "close");
        // Clearing loaded on close means the interstitial just shown is no longer reported as
        // ready.
        this.owner.loaded = false;
        if (this.owner.listener != null) {
            this.owner.listener.onClosed();
        }

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        AdLog.log("admob", AdApp.levelInfo, "load failed errorCode=" + errorCode);
        this.owner.loaded = false;
        // The retry starts before onFailed is sent, so the callback sees every failed attempt.
        this.owner.reconnect();
        if (this.owner.listener != null) {
            this.owner.listener.onFailed();
        }

    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        AdLog.log("admob", AdApp.levelInfo, "click");
        if (this.owner.listener != null) {
            this.owner.listener.onClicked();
        }

    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        AdLog.log("admob", AdApp.levelInfo, "load success");
        this.owner.loaded = true;
        this.owner.loading = false;
        this.owner.retryCount = 0;
        if (this.owner.listener != null) {
            this.owner.listener.onLoaded(this.owner);
        }

    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        AdLog.log("admob", AdApp.levelInfo, "show");
        if (this.owner.listener != null) {
            this.owner.listener.onShown();
        }

    }
}
