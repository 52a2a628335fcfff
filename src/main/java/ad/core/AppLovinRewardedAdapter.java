/*
 * Wraps an AppLovin incentivized interstitial as a rewarded video source. init creates the SDK
 * object once and preloads it. The Rewarded*Listener classes report back by writing the
 * package-visible loading, retryCount and listener fields. A failed preload goes through
 * retryLoad, which tries again up to maxRetries times. showVideo stores the caller's callback,
 * then shows the ad with four listeners that forward its events to that callback.
 */
package ad.core;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class AppLovinRewardedAdapter extends VideoAdBase {

    private static AppLovinRewardedAdapter instance = new AppLovinRewardedAdapter();
    private AppLovinIncentivizedInterstitial rewardedAd;
    private Activity activity;

    /**
     * Package-visible so RewardedLoadListener can clear them. While loading is true, init ignores
     * new requests.
     */
    boolean loading;
    int retryCount = 0;
    private int maxRetries = 3;

    private AppLovinRewardedAdapter() {
    }

    public static AppLovinRewardedAdapter getInstance() {
        return instance;
    }

    @Override
    public void init(Activity activity, AdData adData) {
        super.init(activity, adData);
        // A call made during a load is dropped completely, including its new adData and activity.
        if (loading) return;
        if (adData == null || TextUtils.isEmpty(adData.cacheKey)) {
            AdLog.log("applovin", AdApp.VIDEO, "id is null!");
            return;
        }
        this.adData = adData;
        this.activity = activity;
        retryCount = 0;
        try {
            if (rewardedAd == null) {
                // Created once with the application context and reused by every later init.
                rewardedAd = AppLovinIncentivizedInterstitial.create(AdApp.getInstance().getContext());
            }
            preloadAd();
        } catch (Exception e) {
            AdLog.error("load applovin video error!", e);
        }
    }

    private void preloadAd() {
        try {
            // Stays true until an ad is received or every retry has been used.
            loading = true;
            if (rewardedAd != null) {
                rewardedAd.preload(createLoadListener());
            }
        } catch (Exception e) {
            AdLog.error("load applovin video error!", e);
        }
    }

    private AppLovinAdLoadListener createLoadListener() {
        return new RewardedLoadListener(this);
    }

    private AppLovinAdClickListener createClickListener() {
        return new RewardedClickListener(this);
    }

    private AppLovinAdDisplayListener createDisplayListener() {
        return new RewardedDisplayListener(this);
    }

    private AppLovinAdVideoPlaybackListener createPlaybackListener() {
        return new RewardedPlaybackListener(this);
    }

    private AppLovinAdRewardListener createRewardListener() {
        return new RewardedRewardListener(this);
    }

    @Override
    public void showVideo(VideoAdCallback listener) {
        // If no ad is ready nothing is shown, the listener is not stored and it gets onError.
        if (isReady()) {
            // The callback is stored before show so that events raised during display reach this
            // caller; it replaces any earlier callback.
            this.listener = listener;
            try {
                rewardedAd.show(activity, createRewardListener()
                        , createPlaybackListener()
                        , createDisplayListener()
                        , createClickListener());
            } catch (Exception e) {
                AdLog.error("show applovin video error!", e);
            }
        } else if (listener != null) {
            listener.onError();
        }
    }

    @Override
    public boolean isReady() {
        // A missing SDK object or any exception from the readiness check counts as not ready.
        boolean isReady = false;
        if (rewardedAd != null) {
            try {
                isReady = rewardedAd.isAdReadyToDisplay();
            } catch (Exception e) {
                AdLog.exception(e);
            }
        }
        return isReady;
    }

    @Override
    public String getName() {
        return "applovin";
    }

    /**
     * With maxRetries 3, failures at retryCount 0, 1 and 2 preload again and log counts 1 to 3.
     * The fourth failure clears loading, so a later init can start a new load.
     */
    public void retryLoad() {
        if (retryCount < maxRetries) {
            AdLog.log("applovin", AdApp.VIDEO, "reConnection count=" + (retryCount + 1));
            preloadAd();
            retryCount++;
        } else {
            loading = false;
        }
    }
}
