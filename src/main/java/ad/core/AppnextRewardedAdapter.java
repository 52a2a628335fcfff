/*
 * A rewarded-video adapter over a single RewardedVideo, created on the first init with the ad
 * data's cacheKey as the Appnext id. One callback object handles every event and forwards it to
 * the inherited listener: onReady after a load, onStart on open, onReward when the video ends,
 * onFinish on close and onError on failure. ready is set by a load and cleared by a close or an
 * error, so each show needs a new init to load again. Failed loads are retried through retryLoad.
 */
package ad.core;

import android.app.Activity;
import android.text.TextUtils;

import com.appnext.ads.fullscreen.RewardedVideo;

/**
 * Singleton adapter for Appnext rewarded video, with up to 3 load retries after a failure.
 */
public class AppnextRewardedAdapter extends VideoAdBase {
    private static AppnextRewardedAdapter instance = new AppnextRewardedAdapter();
    private RewardedVideo rewardedVideo;
    private boolean loading;
    private boolean ready;
    private int retryCount = 0;
    private int maxRetries = 3;

    private AppnextRewardedAdapter() {
    }

    public static AppnextRewardedAdapter getInstance() {
        return instance;
    }

    @Override
    public void init(Activity activity, AdData adData) {
        super.init(activity, adData);
        // super.init still runs when a load is in progress; only the new request is skipped.
        if (loading) return;
        if (adData == null || TextUtils.isEmpty(adData.cacheKey)) {
            AdLog.log("appnext", AdApp.VIDEO, "id is null!");
            return;
        }
        this.adData = adData;
        retryCount = 0;
        // Built only once, with the first activity and key; later inits reuse it.
        if (rewardedVideo == null) {
            rewardedVideo = new RewardedVideo(activity, adData.cacheKey);
            AppnextCallbacks callback = createAdListener();
            rewardedVideo.setOnAdLoadedCallback(callback);
            rewardedVideo.setOnAdOpenedCallback(callback);
            rewardedVideo.setOnAdClickedCallback(callback);
            rewardedVideo.setOnAdClosedCallback(callback);
            rewardedVideo.setOnAdErrorCallback(callback);
            rewardedVideo.setOnVideoEndedCallback(callback);
        }
        loadAd();
    }

    private void loadAd() {
        loading = true;
        rewardedVideo.loadAd();
    }

    private AppnextCallbacks createAdListener() {
        return new AppnextCallbacks() {
            @Override
            public void adLoaded() {
                AdLog.log("appnext", AdApp.VIDEO, "cache success");
                ready = true;
                loading = false;
                // Resetting the count gives a later failure its full three retries.
                retryCount = 0;
                if (listener != null) {
                    listener.onReady(AppnextRewardedAdapter.this);
                }
            }

            @Override
            public void adOpened() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void videoEnded() {
                if (listener != null) {
                    listener.onReward();
                }
            }

            @Override
            public void adClicked() {
                AdLog.log("appnext", AdApp.VIDEO, "adClicked callback");
            }

            @Override
            public void adClosed() {
                // Cleared on close, so the same video cannot be shown twice without a new load.
                ready = false;
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void error(String errorCode) {
                AdLog.log("appnext", AdApp.VIDEO, "load failed errorCode=" + errorCode);
                ready = false;
                // The retry starts before the listener hears of the error, and the listener gets
                // onError for every failure, including ones that are retried.
                retryLoad();
                if (listener != null) {
                    listener.onError();
                }
            }
        };
    }

    @Override
    public void showVideo(VideoAdCallback listener) {
        if (isReady()) {
            this.listener = listener;
            rewardedVideo.showAd();
        } else if (listener != null) {
            listener.onError();
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return "appnext";
    }

    public void retryLoad() {
        // For example, retryCount 0, 1 and 2 each start a load. At 3, loading is cleared so init
        // can load again, and init resets the count.
        if (retryCount < maxRetries) {
            AdLog.log("appnext", AdApp.VIDEO, "reConnection count=" + (retryCount + 1));
            loadAd();
            retryCount++;
        } else {
            loading = false;
        }
    }
}
