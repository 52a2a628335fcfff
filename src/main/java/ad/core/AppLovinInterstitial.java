/*
 * Loads and shows one AppLovin interstitial through a single shared instance. load fetches the SDK
 * handle and ad service on first use and requests an ad. AppLovinLoadListener stores the received
 * ad, sets loaded and drives reconnect on failure. show builds a new dialog for the given
 * Activity, attaches display, click and video listeners, and renders the cached ad;
 * AppLovinDisplayListener clears loaded when the ad is hidden.
 */
package ad.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitial extends BaseInterstitialAdapter {
    private static AppLovinInterstitial instance = new AppLovinInterstitial();
    private AppLovinSdk sdk;
    private AppLovinAdService adService;
    /**
     * Written by AppLovinLoadListener on success; show renders this ad.
     */
    AppLovinAd ad;
    private Object adSize;
    private AppLovinInterstitialAdDialog adDialog;
    boolean loaded;
    boolean loading;
    int retryCount = 0;
    private int maxRetries = 3;
    /**
     * Set only by show, so load results reach a callback only after some show has stored one;
     * before the first show they go nowhere.
     */
    AdCallback listener;

    public static BaseInterstitialAdapter getInstance() {
        return instance;
    }

    private AppLovinInterstitial() {
    }

    @Override
    public void load(Context context, AdData adData) {
        super.load(context, adData);
        if (!this.loading) {
            if (adData != null && !TextUtils.isEmpty(adData.cacheKey)) {
                this.adData = adData;
                this.retryCount = 0;
                // The SDK handle and ad service are fetched only once. If that throws, load
                // returns quietly with loading still false, so a later load tries again.
                if (this.sdk == null) {
                    try {
                        this.sdk = AppLovinSdk.getInstance(AdApp.getInstance().getContext());
                        this.adService = this.sdk.getAdService();
                        this.adSize = AppLovinAdSize.INTERSTITIAL;
                    } catch (Exception e) {
                        return;
                    }
                }

                try {
                    this.requestAd();
                } catch (Exception e) {
                    AdLog.log("load applovin interstitial error!", e);
                }
            } else {
                AdLog.log("applovin", AdApp.levelInfo, "id is null!");
            }

        }
    }

    private void requestAd() {
        // loading stays true until the load listener succeeds or reconnect runs out of retries,
        // and it blocks new load calls in the meantime.
        this.loading = true;
        this.adService.loadNextAd(AppLovinAdSize.INTERSTITIAL, this.createLoadListener());
    }

    private AppLovinAdLoadListener createLoadListener() {
        return new AppLovinLoadListener(this);
    }

    private AppLovinAdClickListener createClickListener() {
        return new AppLovinClickListener(this);
    }

    private AppLovinAdVideoPlaybackListener createVideoListener() {
        return new AppLovinVideoListener(this);
    }

    private AppLovinAdDisplayListener createDisplayListener() {
        return new AppLovinDisplayListener(this);
    }

    @Override
    public boolean isReady() {
        return this.loaded;
    }

    @Override
    public String getName() {
        return "applovin";
    }

    @Override
    public void show(Context context, AdCallback callback, String tag) {
        // Nothing happens unless an ad is loaded and the context is an Activity, which the dialog
        // is created with; each show makes a new dialog and fresh listeners.
        if (this.isReady()) {
            if (context instanceof Activity) {
                Activity activity = (Activity)context;
                this.listener = callback;

                try {
                    this.adDialog = AppLovinInterstitialAd.create(this.sdk, activity);
                    this.adDialog.setAdDisplayListener(this.createDisplayListener());
                    this.adDialog.setAdClickListener(this.createClickListener());
                    this.adDialog.setAdVideoPlaybackListener(this.createVideoListener());
                    if (this.ad != null) {
                        this.adDialog.showAndRender(this.ad);
                    }
                } catch (Exception e) {
                    AdLog.log(e);
                }

            }
        }
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * Allows up to three extra requests after the first failure, then clears loading so that load
     * may start again.
     */
    public void reconnect() {
        if (this.retryCount < this.maxRetries) {
            AdLog.log("applovin", AdApp.levelInfo, "reConnection count=" + (this.retryCount + 1));
            this.requestAd();
            ++this.retryCount;
        } else {
            this.loading = false;
        }

    }
}
