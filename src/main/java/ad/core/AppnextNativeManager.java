/*
 * Manages Appnext native ads the same way the AppLovin manager does. load builds the AppnextAPI
 * once, requestAds asks for five ads, the anonymous listener stores the returned list and resets
 * the index, and nextAd hands the ads out one per call. Impressions and clicks are reported back
 * through the same api instance, and the loading flag gates new requests except retries.
 */
package ad.core;

import android.content.Context;
import android.text.TextUtils;

import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;
import com.appnext.appnextsdk.API.AppnextAdRequest;

import java.util.ArrayList;
import java.util.List;

public class AppnextNativeManager {
    private static AppnextNativeManager instance = new AppnextNativeManager();
    private AppnextAPI api;
    private AppnextAdRequest adRequest;

    private Context context;
    private final int maxAds = 5;
    private List ads;
    private boolean loading = false;
    private boolean ready = false;
    private int currentIndex = 0;
    private int retryCount = 0;
    private int maxRetries = 3;
    private AdData adData;

    private AppnextNativeManager() {
    }

    public static AppnextNativeManager getInstance() {
        return instance;
    }

    public void load(Context context, AdData adData) {
        // Stored before the guard, so even an ignored call replaces the saved context and ad data.
        this.context = context;
        this.adData = adData;
        if (adData == null || TextUtils.isEmpty(adData.cacheKey) || loading) {
            return;
        }
        retryCount = 0;
        // Created only on the first load that passes the guard, so a later call with another
        // cacheKey keeps the first key's api.
        if (api == null) {
            try {
                api = new AppnextAPI(AdApp.getInstance().getContext(), adData.cacheKey);
                api.setAdListener(createListener());
            } catch (Exception e) {
            }
        }
        requestAds();
    }

    private AppnextAdListener createListener() {
        // The callbacks write this manager's fields and notify the native adapter singleton's
        // listener.
        return new AppnextAdListener() {
            @Override
            public void onAdsLoaded(ArrayList<AppnextAd> list) {
                AdLog.log("appnext", AdApp.NATIVE, "load success");
                ready = true;
                loading = false;
                ads = list;
                currentIndex = 0;
                retryCount = 0;
                if (AppnextNativeAdapter.getInstance().listener != null) {
                    AppnextNativeAdapter.getInstance().listener.onReady(AppnextNativeAdapter.getInstance());
                }
            }

            @Override
            public void onError(String error) {
                AdLog.log("appnext", AdApp.NATIVE, "load error , errorType=" + error);
                ready = false;
                // loading is left true on error; retry either requests again or clears it after
                // three attempts.
                retry();
                if (AppnextNativeAdapter.getInstance().listener != null) {
                    AppnextNativeAdapter.getInstance().listener.onError();
                }
            }
        };
    }


    private void requestAds() {
        try {
            if (api != null) {
                loading = true;
                adRequest = new AppnextAdRequest();
                adRequest.setCount(maxAds);
                api.loadAds(adRequest);
            }
        } catch (Exception e) {
            AdLog.log(e);
        }
    }

    /**
     * Before load has created the api, this call throws inside the try and is only logged, with no
     * onFinish.
     */
    public void click(AppnextAd appnextAd) {
        try {
            api.adClicked(appnextAd);
            if (AppnextNativeAdapter.getInstance().listener != null) {
                AppnextNativeAdapter.getInstance().listener.onFinish();
            }
        } catch (Exception e) {
            AdLog.log(e);
        }
    }

    public void recordImpression(AppnextAd appnextAd) {
        try {
            api.adImpression(appnextAd);
        } catch (Exception e) {
            AdLog.log(e);
        }
    }

    public AppnextAd nextAd() {
        AppnextAd ad = null;
        // An empty list returns null here. With three ads, calls yield ads 0, 1, 2, 0, 0, and the
        // fifth call triggers a refill.
        if (ads == null || ads.size() == 0) {
            return null;
        }
        ad = (AppnextAd) ads.get(currentIndex < ads.size() ? currentIndex : 0);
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
        // Starts a request lazily; the returned flag still reflects the state before that request.
        if (!ready && !loading) {
            retryCount = 0;
            requestAds();
        }
        return ready;
    }

    public void retry() {
        // retryCount counts retries after the initial request, so one load call leads to at most
        // four requests.
        if (retryCount < maxRetries) {
            AdLog.log("appnext", "annative", "reConnection count=" + (retryCount + 1));
            requestAds();
            retryCount++;
        } else {
            loading = false;
        }
    }
}
