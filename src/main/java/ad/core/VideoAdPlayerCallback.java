/*
 * Bridges provider events into VideoAdPlayer's notifications; onReward reports through adClicked,
 * and onStart records the show time.
 */
package ad.core;

class VideoAdPlayerCallback implements VideoAdCallback {
    final VideoAdPlayer owner;

    VideoAdPlayerCallback(VideoAdPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onReady(VideoAdBase adProvider) {
        owner.notifyAdLoaded(owner.currentAd);
    }

    @Override
    public void onError() {
        // Acts only when no controller is set: with a current ad it reports a load, otherwise it
        // reports that no ad was found.
        if (null == owner.adController) {
            if (null != owner.currentAd) {
                owner.notifyAdLoaded(owner.currentAd);
            } else {
                owner.notifyNoAdFound();
            }
        }
    }


    @Override
    public void onStart() {
        // Stored under the video type key through AdTimeRecorder.
        AdTimeRecorder.getInstance().saveTime(AdApp.videoType, System.currentTimeMillis());
    }

    @Override
    public void onFinish() {
        owner.notifyAdClosed(owner.currentAd);
    }

    @Override
    public void onReward() {
        owner.notifyAdClicked();
    }


}
