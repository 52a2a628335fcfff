/*
 * Turns Unity Ads SDK events into UnityVideoAd state changes and calls on the owner's current
 * VideoAdCallback.
 */
package ad.core;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

class UnityAdsListener implements IUnityAdsListener {

    final UnityVideoAd owner;

    UnityAdsListener(UnityVideoAd videoAd) {
        this.owner = videoAd;
    }

    @Override
    public void onUnityAdsReady(String zoneId) {
        AdLog.log("unity", AdApp.VIDEO, "zoneId:" + zoneId + ",cache success");
        // Readiness ends the initializing phase and resets the retry budget for the next failure.
        owner.initializing = false;
        owner.retryCount = 0;
        if (owner.listener != null) {
            owner.listener.onReady(owner);
        }
    }

    @Override
    public void onUnityAdsStart(String zoneId) {
        AdLog.log("unity", AdApp.VIDEO, "zoneId:" + zoneId + ",show start");
        if (owner.listener != null) {
            owner.listener.onStart();
        }
    }

    /**
     * The finish state is ignored, so skipped and completed views both report onFinish, and no
     * onReward is sent.
     */
    @Override
    public void onUnityAdsFinish(String zoneId, UnityAds.FinishState finishState) {
        AdLog.log("unity", AdApp.VIDEO, "zoneId:" + zoneId + ",show end");
        if (owner.listener != null) {
            owner.listener.onFinish();
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String errorCode) {
        AdLog.log("unity", AdApp.VIDEO, "error errorCode=" + errorCode);
        // reconnect runs before onError, so the listener hears of the error after a new init
        // attempt may already have started.
        owner.reconnect();
        if (owner.listener != null) {
            owner.listener.onError();
        }
    }
}
