/*
 * Loads and shows an Appnext interstitial. load creates the Interstitial once and registers one
 * callbacks object for loaded, opened, clicked, closed and error events, then starts loading.
 * Those callbacks set ready and loading, retry failed loads up to maxRetries times, and forward
 * events to the AdCallback given to the latest show. ready becomes true on load and false on close
 * or error.
 */
package ad.core;

import android.content.Context;
import android.text.TextUtils;

import com.appnext.ads.interstitial.Interstitial;

public class AppnextInterstitialAdapter extends BaseInterstitialAdapter {

    private static AppnextInterstitialAdapter instance = new AppnextInterstitialAdapter();
    private boolean loading;
    private boolean ready;
    private Interstitial interstitial;
    /**
     * Set only by show, so events raised before the first show reach no caller.
     */
    private AdCallback callback;
    private int retryCount = 0;

    private int maxRetries = 3;

    private AppnextInterstitialAdapter() {
    }

    public static BaseInterstitialAdapter getInstance() {
        return instance;
    }

    @Override
    public void load(Context context, AdData adData) {
        super.load(context, adData);
        // A load already in progress makes this call return at once.
        if (loading) return;
        if (adData == null || TextUtils.isEmpty(adData.cacheKey)) {
            AdLog.log("appnext", AdApp.INTERSTITIAL, "id is null!");
            return;
        }
        this.adData = adData;
        retryCount = 0;
        // The Interstitial is built once with the first cacheKey; later calls only reset
        // retryCount and reload. If building it throws, the method returns without loading or
        // reporting.
        if (interstitial == null) {
            try {
                interstitial = new Interstitial(context, adData.cacheKey);
                AppnextCallbacks callback = createAdListener();
                interstitial.setOnAdLoadedCallback(callback);
                interstitial.setOnAdOpenedCallback(callback);
                interstitial.setOnAdClickedCallback(callback);
                interstitial.setOnAdClosedCallback(callback);
                interstitial.setOnAdErrorCallback(callback);
            } catch (Exception e) {
                return;
            }
        }
        try {
            // An exception here reports onError only if show has already supplied a callback.
            loadAd();
        } catch (Exception e) {
            AdLog.error("load appnext interstitial error!", e);
            if (callback != null) {
                callback.onError();
            }
        }
    }

    private void loadAd() {
        // Cleared only by a successful load or once every retry has been used.
        loading = true;
        interstitial.loadAd();
    }


    @Override
    public boolean isReady() {
        boolean isReady = false;
        if (interstitial != null) {
            try {
                isReady = ready;
            } catch (Exception e) {
            }
        }
        return isReady;
    }

    @Override
    public String getName() {
        return "appnext";
    }

    /**
     * Each event updates the shared flags and passes loaded, closed, clicked and error events on
     * to the current callback.
     */
    public AppnextCallbacks createAdListener() {
        return new AppnextCallbacks() {
            @Override
            public void adLoaded() {
                AdLog.log("appnext", AdApp.INTERSTITIAL, "cache success");
                ready = true;
                loading = false;
                retryCount = 0;
                if (callback != null) {
                    callback.onReady(AppnextInterstitialAdapter.this);
                }
            }

            @Override
            public void adClosed() {
                ready = false;
                AdLog.log("appnext", AdApp.INTERSTITIAL, "close callback");
                if (callback != null) {
                    callback.onFinish();
                }
            }


            @Override
            public void videoEnded() {
            }

            @Override
            public void adOpened() {
                AdLog.log("appnext", AdApp.INTERSTITIAL, "adOpened callback");
            }

            @Override
            public void adClicked() {
                AdLog.log("appnext", AdApp.INTERSTITIAL, "adClicked callback");
                if (callback != null) {
                    callback.onClicked();
                }
            }

            // The retry starts before the caller is told, so every failed attempt, retried ones
            // included, sends one onError.
            @Override
            public void error(String errorCode) {
                AdLog.log("appnext", AdApp.INTERSTITIAL, "load failed errorCode=" + errorCode);
                ready = false;
                retryLoad();
                if (callback != null) {
                    callback.onError();
                }
            }

        };
    }

    /**
     * The callback is stored even when no ad is ready; in that case nothing is shown and no
     * callback fires.
     */
    @Override
    public void show(Context context, AdCallback callback, String tag) {
        this.callback = callback;
        try {
            if (isReady()) {
                interstitial.showAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError();
            }
        }
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * With maxRetries 3, the first three failures reload and the fourth clears loading so that
     * load can be called again.
     */
    public void retryLoad() {
        if (retryCount < maxRetries) {
            AdLog.log("appnext", AdApp.INTERSTITIAL, "reConnection count=" + (retryCount + 1));
            loadAd();
            retryCount++;
        } else {
            loading = false;
        }
    }
}
