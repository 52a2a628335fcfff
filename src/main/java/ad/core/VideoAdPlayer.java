/*
 * Singleton that picks a video ad from AdConfigManager, or else from AdZoneManager, asks
 * VideoAdManager for its provider and shows it if the provider is ready. VideoAdPlayerCallback
 * feeds provider events back into the notify methods, which post listener calls to the main thread
 * and share currentAd and adController with the callback.
 */
package ad.core;

import android.os.Handler;
import android.os.Looper;

import com.kg.utils.AdListener;

/**
 * 广告管理器
 */
public class VideoAdPlayer {
    AdListener adListener;
    AdData currentAd;
    VideoAdBase adController;
    private Handler handler;

    {
        // Bound to the main looper, so every listener call runs on the main thread, whatever
        // thread triggered it.
        handler = new Handler(Looper.getMainLooper());
    }

    private static VideoAdPlayer instance = new VideoAdPlayer();

    public static VideoAdPlayer getInstance() {
        return instance;
    }

    public void resumeAd() {
        if (null != adController) {
            adController.onResume();
        }
    }

    public void stopAd() {
        if (null != adController) {
            adController.onPause();
        }
    }

    private VideoAdCallback createCallback() {
        return new VideoAdPlayerCallback(this);
    }

    public void showAd(AdListener adListener) {
        // The listener is replaced on each call; posted notifiers read it when they run, so a
        // pending event goes to the newest listener.
        this.adListener = adListener;
        currentAd = AdConfigManager.getInstance().getAdData(AdApp.videoType);

        if (currentAd == null) {
            currentAd = AdZoneManager.getInstance().getAdData(AdApp.videoType, null);
        }

        if (currentAd != null) {
            adController = VideoAdManager.getProvider(currentAd.name);

            if (null != adController && adController.isReady()) {
                // Overwrites the ad's name with the provider's own name before logging and
                // showing.
                currentAd.name = adController.getName();

                AdLog.log(currentAd.name, currentAd.type, "will show");

                // The finally block runs even when showVideo throws, so adShown is posted in both
                // cases; if no ad or no ready provider is found, no listener call is made.
                try {
                    adController.showVideo(createCallback());
                } catch (Exception e) {
                    return;
                } finally {
                    // notifyAdShown clears currentAd, so later callbacks such as onFinish pass
                    // null unless showAd runs again.
                    notifyAdShown(currentAd);
                }
            }
        }

    }

    public boolean hasVideo() {
        try {
            if (!AppConfig.adsEnabled) return false;
            // Ads disabled, an isCtrlDone result of true or an exception all give false; otherwise
            // VideoAdManager decides.
            if (AdConfigManager.getInstance().getCtrl() != null && AdPolicyChecker.isCtrlDone(AdConfigManager.getInstance().getCtrl(), AdApp.videoType, null, null)) {
                AdLog.log("video Ctrl is done!");
                return false;
            } else {
                return VideoAdManager.hasVideo();
            }
        } catch (Exception e) {
            AdLog.log("hasVideo e", e);
        }
        return false;
    }

    public void releaseAd() {
        if (null != adController) {
            adController.release();
        }
    }

    final void notifyNoAdFound() {
        if (null != adListener) {
            handler.post(new NoAdFoundNotifier(this));
        }
        currentAd = null;
    }

    void notifyAdLoaded(AdData ad) {
        if (null != adListener) {
            handler.post(new AdLoadedNotifier(this, ad));
        }
    }

    final void notifyAdClicked() {
        if (null != adListener) {
            handler.post(new AdClickedNotifier(this));
        }
    }

    private void notifyAdShown(AdData ad) {
        if (null != adListener) {
            handler.post(new AdShownNotifier(this, ad));
        }
        currentAd = null;
    }

    final void notifyAdClosed(AdData ad) {
        if (null != adListener) {
            handler.post(new AdClosedNotifier(this, ad));
        }
    }

}
