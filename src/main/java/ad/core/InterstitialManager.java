/*
 * Shows interstitials from the networks of the interstitial zone, or the self offer in a dialog.
 * readyAdapter walks the zone's entries in order. It picks the first loaded adapter and starts
 * loading the others, so isReady and show also kick off loads. ListenerCallback carries an
 * adapter's click and close to the app's AdListener along with the ad data.
 */
package ad.core;

import android.content.Context;

import com.kg.utils.AdListener;
import com.kg.utils.model.AdBase;

import java.util.List;

/**
 * Interstitials of the interstitial zone's networks, and the maker's own in a dialog.
 */
public class InterstitialManager {
    private static InterstitialManager instance = new InterstitialManager();

    public static InterstitialManager getInstance() {
        return instance;
    }

    /**
     * Each known name maps to its network's singleton, and any other name gives null, which the
     * callers skip.
     */
    private static BaseInterstitialAdapter adapterOf(String name) {
        switch (name) {
            case "admob":
                return AdMobInterstitial.getInstance();
            case "applovin":
                return AppLovinInterstitial.getInstance();
            case "appnext":
                return AppnextInterstitialAdapter.getInstance();
            default:
                return null;
        }
    }

    /**
     * The first loaded adapter of the zone; each one not loaded is asked to load.
     */
    private BaseInterstitialAdapter readyAdapter() {
        BaseInterstitialAdapter ready = null;
        List<AdData> ads = AdZoneManager.getInstance().getZoneAds(AdApp.TYPE_INTERSTITIAL);
        if (ads != null) {
            // The loop goes on after a ready adapter is found, so every adapter not yet loaded is
            // asked to load. For the zone [admob not ready, applovin ready, appnext not ready],
            // admob and appnext start loading and applovin is returned.
            for (AdData ad : ads) {
                BaseInterstitialAdapter adapter = adapterOf(ad.name);
                if (adapter != null && adapter.isReady()) {
                    // Keeps the first ready adapter, so zone order sets priority.
                    ready = ready == null ? adapter : ready;
                } else if (adapter != null) {
                    adapter.load(AdApp.getInstance().getContext(), ad);
                }
            }
        }
        return ready;
    }

    public boolean isReady(String adType) {
        // adType plays no part here; the answer is whether any adapter of the zone is loaded.
        return readyAdapter() != null;
    }

    public boolean isSelfReady(String adType) {
        return SelfAdStore.getInstance().hasOffers();
    }

    /**
     * Shows the first loaded network ad; the listener hears it shown once the show is handed
     * over, and the network's click and close after.
     */
    public void show(Context context, String adType, AdListener listener) {
        BaseInterstitialAdapter adapter = readyAdapter();
        // With nothing loaded, nothing is shown and the listener hears nothing.
        if (adapter != null) {
            AdLog.log(adapter.getName(), AdApp.INTERSTITIAL, "will show");
            adapter.show(context, new ListenerCallback(adapter.adData, listener), adType);
            if (listener != null) {
                // Called as soon as show returns, not when the network reports the ad on screen;
                // ListenerCallback.onShown only logs.
                listener.adShown(adapter.adData);
            }
        }
    }

    public void showSelf(Context context, String adType, AdListener listener) {
        // The self offer has no adapter, so a plain AdData named "self" stands for it in the
        // listener's calls.
        AdData adInfo = new AdData();
        adInfo.name = "self";
        adInfo.type = AdApp.TYPE_INTERSTITIAL;
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdData(SelfAdStore.getInstance().getOffer(AdApp.TYPE_INTERSTITIAL, adType));
        interstitialAd.setCallback(new ListenerCallback(adInfo, listener));
        interstitialAd.show(context, adType);
        if (listener != null) {
            listener.adShown(adInfo);
        }
    }

    /**
     * Passes an adapter's click and close on to the app's listener.
     */
    private static class ListenerCallback implements AdCallback {
        /**
         * The ad handed back to adClosed, so the app learns which network's ad was closed.
         */
        private final AdBase ad;
        private final AdListener listener;

        ListenerCallback(AdBase ad, AdListener listener) {
            this.ad = ad;
            this.listener = listener;
        }

        @Override
        public void onLoaded(Object adapter) {
        }

        @Override
        public void onReady(Object adapter) {
        }

        @Override
        public void onFailed() {
            AdLog.log("interstitial load failed");
        }

        @Override
        public void onError() {
            AdLog.log("interstitial error");
        }

        @Override
        public void onShown() {
            AdLog.log(ad.name, AdApp.INTERSTITIAL, "shown");
        }

        @Override
        public void onClicked() {
            if (listener != null) {
                listener.adClicked();
            }
        }

        @Override
        public void onClosed() {
            if (listener != null) {
                listener.adClosed(ad);
            }
        }

        @Override
        public void onFinish() {
            // The network's finish counts as a close for the app's listener.
            onClosed();
        }
    }
}
