/*
 * Interstitial adapters keep their ad in adData, which InterstitialManager reads and passes on to
 * the app's listener.
 */
package ad.core;

import android.content.Context;

/**
 * Base of the interstitial adapters.
 */
public abstract class BaseInterstitialAdapter {
    protected AdData adData;

    /**
     * The default does nothing and does not store adData, so a subclass that needs the ad must
     * keep it itself.
     */
    public void load(Context context, AdData adData) {
    }

    public abstract boolean isReady();

    public abstract String getName();

    public abstract void show(Context context, AdCallback callback, String tag);

    public void release() {
    }
}
