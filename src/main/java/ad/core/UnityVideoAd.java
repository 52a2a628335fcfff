/*
 * Drives Unity Ads video. init stores the activity and ad data and starts UnityAds.initialize with
 * the shared listener, whose callbacks either end the initializing phase or call reconnect.
 * Readiness checks and showing use the placement named by AdApp.zoneId when it is set, otherwise
 * the default placement.
 */
package ad.core;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.webview.WebView;

/**
 * Singleton wrapper around the Unity Ads SDK; the SDK callbacks reach it through unityAdsListener,
 * which writes initializing and retryCount directly.
 */
public class UnityVideoAd extends VideoAdBase {
    private static UnityVideoAd instance = new UnityVideoAd();

    private Activity activity;
    boolean initializing;
    final UnityAdsListener unityAdsListener = new UnityAdsListener(this);

    int retryCount = 0;
    private int maxRetries = 3;

    private UnityVideoAd() {
    }

    public static UnityVideoAd getInstance() {
        return instance;
    }

    @Override
    public void init(Activity activity, AdData adData) {
        // The base call marks the provider initialized even when the checks below return early, so
        // preloadVideos will not post init for it again.
        super.init(activity, adData);

        // While an initialize is pending, further init calls are dropped and the earlier activity
        // and ad data are kept.
        if (initializing) {
            return;
        }

        if (adData == null || TextUtils.isEmpty(adData.cacheKey)) {
            AdLog.log("unity", AdApp.VIDEO, "id is null!");
            return;
        }

        this.adData = adData;
        this.activity = activity;

        retryCount = 0;
        initSdk();
    }

    private void initSdk() {
        try {
            // Set before the SDK call; it is cleared only by onUnityAdsReady, or by reconnect once
            // its retries run out.
            initializing = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // WebView content debugging follows the app's debuggable flag, on API 19 and
                // above.
                WebView.setWebContentsDebuggingEnabled((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            }
            UnityAds.initialize(activity, adData.cacheKey, unityAdsListener);
        } catch (Exception e) {
            AdLog.log("Unity Init Exception!", e);
            if (listener != null) {
                listener.onError();
            }
        }
    }

    @Override
    public void showVideo(VideoAdCallback listener) {
        this.listener = listener;
        try {
            // Without a ready ad, the callback gets onError right away instead of a start.
            if (isReady()) {
                AdLog.log("unity", AdApp.VIDEO, "start showVideo");
                // isReady has checked the configured zone, if any; without one the default
                // placement is shown.
                if (!TextUtils.isEmpty(AdApp.zoneId) && UnityAds.isReady(AdApp.zoneId)) {
                    UnityAds.show(activity, AdApp.zoneId);
                    AdLog.log("unity", AdApp.VIDEO, "setZone zoneId=" + AdApp.zoneId);
                } else {
                    UnityAds.show(activity);
                }
            } else if (listener != null) {
                listener.onError();
            }
        } catch (Exception e) {
            AdLog.log("Show Video Error! video=unity", e);
            if (listener != null) {
                listener.onError();
            }
        }
    }

    @Override
    public boolean isReady() {
        boolean ready = false;
        try {
            // Any SDK exception is logged and reported as not ready.
            ready = !TextUtils.isEmpty(AdApp.zoneId) ? UnityAds.isReady(AdApp.zoneId) : UnityAds.isReady();
        } catch (Exception e) {
            AdLog.log(e);
        }
        return ready;
    }

    @Override
    public String getName() {
        return "unity";
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void reconnect() {
        // Up to three re-initializations follow one init; the fourth error clears initializing so
        // a later init can start over.
        if (retryCount < maxRetries) {
            AdLog.log("unity", AdApp.VIDEO, "reConnection count=" + (retryCount + 1));
            initSdk();
            retryCount++;
        } else {
            initializing = false;
        }
    }
}
