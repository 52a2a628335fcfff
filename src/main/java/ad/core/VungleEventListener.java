/*
 * Maps Vungle publisher events onto VungleVideoAd's retry state and its current VideoAdCallback.
 */
package ad.core;

import com.vungle.publisher.EventListener;

class VungleEventListener implements EventListener {

    final VungleVideoAd owner;

    VungleEventListener(VungleVideoAd videoAd) {
        this.owner = videoAd;
    }

    @Override
    public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
        AdLog.log("vungle", AdApp.VIDEO, "show end");
        if (owner.listener != null) {
            owner.listener.onFinish();
            // A reward is granted only for a successful view, and always after onFinish.
            if (wasSuccessfulView) {
                owner.listener.onReward();
            }
        }
    }

    @Override
    public void onAdStart() {
        AdLog.log("vungle", AdApp.VIDEO, "show start");
        if (owner.listener != null) {
            owner.listener.onStart();
        }
    }

    @Override
    public void onAdUnavailable(String errorCode) {
        // reconnect runs first, so a new init may already be underway when onError reaches the
        // listener.
        owner.reconnect();
        AdLog.log("vungle", AdApp.VIDEO, "error errorCode=" + errorCode);
        if (owner.listener != null) {
            owner.listener.onError();
        }
    }

    /**
     * Per-view progress is ignored; the reward depends only on onAdEnd.
     */
    @Override
    public void onVideoView(boolean isCTAClicked, int watchedMillis, int videoDurationMillis) {
    }

    @Override
    public void onAdPlayableChanged(boolean isAdPlayable) {
        AdLog.log("vungle", AdApp.VIDEO, "playableChanged");
        // Only a change to playable counts as a successful cache: it resets retries, ends
        // initializing and reports onReady. A change to not playable is only logged.
        if (isAdPlayable) {
            owner.retryCount = 0;
            owner.initializing = false;
            AdLog.log("vungle", AdApp.VIDEO, "cache success");
            if (owner.listener != null) {
                owner.listener.onReady(owner);
            }
        }
    }
}
