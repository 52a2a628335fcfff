/*
 * Drives the Vungle publisher SDK as a video provider. init stores the activity and ad data and
 * calls initSdk, which initializes VunglePub with the cacheKey and registers a fresh
 * VungleEventListener. Readiness and showing query isAdPlayable, errors feed reconnect through the
 * listener, and activity lifecycle calls are forwarded to the SDK.
 */
package ad.core;

import android.app.Activity;
import android.text.TextUtils;

import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class VungleVideoAd extends VideoAdBase {
    private static VungleVideoAd instance = new VungleVideoAd();
    private VunglePub vunglePub;
    private EventListener eventListener;
    private Activity activity;

    int retryCount = 0;
    private int maxRetries = 3;
    boolean initializing;

    private VungleVideoAd() {
    }

    public static VungleVideoAd getInstance() {
        return instance;
    }

    @Override
    public void init(Activity activity, AdData adData) {
        // Unlike the Unity provider there is no pending-init guard, so each valid call restarts
        // initialization and resets the retry budget.
        super.init(activity, adData);
        // Rejected calls still leave initialized set by the base class.
        if (adData == null || TextUtils.isEmpty(adData.cacheKey)) {
            AdLog.log("vungle", AdApp.VIDEO, "id is null!");
            return;
        }

        this.adData = adData;
        this.activity = activity;
        retryCount = 0;
        initSdk();
    }

    private void initSdk() {
        try {
            // initializing is cleared only by a change to playable, or by reconnect after its
            // retries are used up.
            initializing = true;
            vunglePub = VunglePub.getInstance();
            vunglePub.init(activity, adData.cacheKey);
            // A new listener is made on every initSdk, and the field keeps only the latest one,
            // which release removes.
            eventListener = createEventListener();
            vunglePub.setEventListeners(eventListener);
        } catch (Exception e) {
            AdLog.log("Vungle Inist Failed!", e);
            if (listener != null) {
                listener.onError();
            }
        }
    }

    private EventListener createEventListener() {
        return new VungleEventListener(this);
    }

    @Override
    public void release() {
        // The callback is cleared first; removing the SDK listener is attempted only once one has
        // been registered.
        super.release();
        if (vunglePub != null && eventListener != null) {
            try {
                vunglePub.removeEventListeners(eventListener);
            } catch (Exception e) {
                AdLog.log(e);
            }
        }
    }

    @Override
    public boolean isReady() {
        // Before initSdk has run there is nothing to query, and the answer is false.
        if (vunglePub != null) {
            try {
                return vunglePub.isAdPlayable();
            } catch (Exception e) {
                AdLog.log("vungel isLoaded Exception", e);
            }
        }
        return false;
    }

    @Override
    public String getName() {
        return "vungle";
    }

    @Override
    public void showVideo(VideoAdCallback listener) {
        this.listener = listener;
        // Without a playable ad, before initSdk too, nothing is shown and the callback gets onError.
        if (vunglePub != null) {
            try {
                if (vunglePub.isAdPlayable()) {
                    AdLog.log("vungle", AdApp.VIDEO, "start showVideo");
                    vunglePub.playAd();
                } else if (listener != null) {
                    listener.onError();
                }
            } catch (Exception e) {
                AdLog.log("Show Video Error! video=vungle", e);
                if (listener != null) {
                    listener.onError();
                }
            }
        } else if (listener != null) {
            listener.onError();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle forwarding is skipped until initSdk has created vunglePub; an SDK exception is
        // logged and reported as onError.
        if (vunglePub != null) {
            try {
                vunglePub.onResume();
            } catch (Exception e) {
                AdLog.log(e);
                if (listener != null) {
                    listener.onError();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // As in onResume, an SDK failure while pausing reaches the current callback as onError.
        if (vunglePub != null) {
            try {
                vunglePub.onPause();
            } catch (Exception e) {
                AdLog.log(e);
                if (listener != null) {
                    listener.onError();
                }
            }
        }
    }

    public void reconnect() {
        // retryCount is incremented after initSdk, so the logged count runs from 1 to 3; a fourth
        // failure clears initializing.
        if (retryCount < maxRetries) {
            AdLog.log("vungle", AdApp.VIDEO, "reConnection count=" + (retryCount + 1));
            initSdk();
            retryCount++;
        } else {
            initializing = false;
        }
    }
}
