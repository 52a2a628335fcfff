/*
 * Wraps one shared AdMob InterstitialAd that is built on the first load, with the ad data's
 * cacheKey as the unit id and an AdMobInterstitialListener given this adapter. loaded, loading,
 * retryCount and listener are package-visible, so other ad.core code can update them. show works
 * only once loaded is true. reconnect re-requests the ad while retries remain.
 */
package ad.core;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Single shared AdMob interstitial, with up to 3 load retries after a failure.
 */
public class AdMobInterstitial extends BaseInterstitialAdapter {
    private static AdMobInterstitial instance = new AdMobInterstitial();
    private InterstitialAd interstitialAd;
    boolean loaded;
    boolean loading;
    int retryCount = 0;
    private int maxRetries = 3;
    AdCallback listener;

    private AdMobInterstitial() {
    }

    public static BaseInterstitialAdapter getInstance() {
        return instance;
    }

    @Override
    public void load(Context context, AdData adData) {
        // While a request is running, or an ad is already loaded, a further load does nothing, so
        // requests never stack.
        if (loading || loaded) {
            return;
        }
        if (adData == null || TextUtils.isEmpty(adData.cacheKey)) {
            AdLog.log("admob", AdApp.levelInfo, "id is null!");
            return;
        }
        this.adData = adData;
        retryCount = 0;
        // The ad object is built only once, so later loads reuse the first unit id and listener.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(AdApp.getInstance().getContext());
            interstitialAd.setAdUnitId(adData.cacheKey);
            interstitialAd.setAdListener(new AdMobInterstitialListener(this));
        }
        requestAd();
    }

    private void requestAd() {
        loading = true;
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public String getName() {
        return "admob";
    }

    @Override
    public void show(Context context, AdCallback callback, String tag) {
        if (isReady()) {
            // The callback is stored only when an ad is shown; when nothing is ready, show does
            // nothing and the callback is never called.
            listener = callback;
            interstitialAd.show();
        }
    }

    public void reconnect() {
        // retryCount goes 0, 1, 2 with a new request each time. At 3, loading is cleared, so a
        // later load() can start again and reset the count to 0.
        if (retryCount < maxRetries) {
            AdLog.log("admob", AdApp.levelInfo, "reConnection count=" + (retryCount + 1));
            requestAd();
            retryCount++;
        } else {
            loading = false;
        }
    }
}
