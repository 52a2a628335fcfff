/*
 * Keeps one shared batch of AppLovin native ads. load obtains the SDK and requests up to five ads,
 * the load listener stores the batch and starts precaching, and nextAd hands the ads out one per
 * call. State is shared through package-private fields that AppLovinNativeLoadListener writes, and
 * the loading flag gates new requests except retries. isReady and nextAd both start a fresh
 * request when the batch is absent or spent.
 */
package ad.core;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.nativeAds.AppLovinNativeAdPrecacheListener;
import com.applovin.nativeAds.AppLovinNativeAdService;
import com.applovin.sdk.AppLovinSdk;
import com.kg.utils.SDKAgent;

import java.util.List;

public class AppLovinNativeManager {
    private static AppLovinNativeManager instance = new AppLovinNativeManager();

    private final int maxAds = 5;
    List nativeAds;
    boolean loading = false;
    boolean ready = false;

    int currentIndex = 0;
    int retryCount = 0;
    private int maxRetries = 3;

    private AppLovinSdk sdk;
    private AppLovinNativeAdService adService;

    private AppLovinNativeManager() {
    }

    public static AppLovinNativeManager getInstance() {
        return instance;
    }

    public void load(Context context, AdData adData) {
        // A call while a request is in flight is ignored, so the retry budget is not reset in the
        // middle of a cycle.
        if (loading || adData == null || TextUtils.isEmpty(adData.cacheKey)) {
            return;
        }
        retryCount = 0;
        if (sdk == null) {
            try {
                // Obtained once; if this throws, sdk stays null and requestAds does nothing.
                sdk = AppLovinSdk.getInstance(AdApp.getInstance().getContext());
            } catch (Exception e) {
            }
        }
        requestAds();
    }

    private AppLovinNativeAdLoadListener createLoadListener() {
        return new AppLovinNativeLoadListener(this);
    }

    private AppLovinNativeAdPrecacheListener createPrecacheListener() {
        return new AppLovinPrecacheListener(this);
    }

    /**
     * Called by the load listener after a batch arrives, when requestAds has already set
     * adService.
     */
    final void precacheAll() {
        if (nativeAds != null && nativeAds.size() > 0) {
            for (Object nativeAd : nativeAds) {
                precache((AppLovinNativeAd) nativeAd);
            }
        }
    }

    private void precache(AppLovinNativeAd appLovinNativeAd) {
        try {
            adService.precacheResources(appLovinNativeAd, createPrecacheListener());
        } catch (Exception e) {
            AdLog.log(e);
        }
    }

    public void click(AppLovinNativeAd appLovinNativeAd) {
        try {
            if (appLovinNativeAd != null && SDKAgent.getCurrentActivity() != null) {
                appLovinNativeAd.launchClickTarget(SDKAgent.getCurrentActivity());
                if (AppLovinNativeAdapter.getInstance().listener != null) {
                    AppLovinNativeAdapter.getInstance().listener.onFinish();
                }
            }
        } catch (Exception e) {
            AdLog.log(e);
        }
    }

    private void requestAds() {
        try {
            if (sdk != null) {
                loading = true;
                adService = sdk.getNativeAdService();
                adService.loadNativeAds(maxAds, createLoadListener());
            }
        } catch (Exception e) {
            AdLog.log(e);
        }
    }

    public AppLovinNativeAd nextAd() {
        if (nativeAds == null) {
            return null;
        }
        // Past the end of the list it returns the first ad. With three ads, calls return ads 0, 1,
        // 2, 0, 0, and the fifth call, reaching currentIndex 5, triggers a new request.
        AppLovinNativeAd ad = (AppLovinNativeAd) nativeAds.get(currentIndex < nativeAds.size() ? currentIndex : 0);
        if (ad == null) {
            return null;
        }

        currentIndex++;
        if (currentIndex >= maxAds && !loading) {
            ready = false;
            retryCount = 0;
            requestAds();
        }
        return ad;
    }

    public boolean isReady() {
        // Starts a request lazily but still returns the old flag, so the first call normally
        // answers false.
        if (!ready && !loading) {
            retryCount = 0;
            requestAds();
        }
        return ready;
    }

    public void retry() {
        // Allows three retries after the first failure, logged as counts 1 to 3. After that
        // loading is cleared so isReady or nextAd can start a new cycle.
        if (retryCount < maxRetries) {
            AdLog.log("applovin", "alnative", "reConnection count=" + (retryCount + 1));
            requestAds();
            retryCount++;
        } else {
            loading = false;
        }
    }
}
