/*
 * Events a video provider reports to its caller, from cache ready through start, finish, error and
 * reward.
 */
package ad.core;

public interface VideoAdCallback {
    void onReady(VideoAdBase video);

    void onStart();

    void onFinish();

    void onError();

    void onReward();
}
