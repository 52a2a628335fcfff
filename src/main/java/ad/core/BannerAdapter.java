package ad.core;

import android.content.Context;
import android.view.View;

/**
 * Base of the banner and native adapters: one network's ad, shown through getView().
 */
public abstract class BannerAdapter {
    /**
     * May be null, so adapters check it before reporting.
     */
    public AdCallback listener;
    protected AdData adData;

    /**
     * Keeps the data so onReady can pass it back to load; a subclass that overrides this must
     * still set adData.
     */
    public void load(Context context, AdData adData) {
        this.adData = adData;
    }

    /** Puts the bound ad into the view before it is shown. */
    public void attach(Context context) {
        resetView();
    }

    public abstract boolean isReady();

    public abstract String getName();

    public abstract View getView();

    /** Fits the ad into a box of the screen; -1 means the whole width, height or centre. */
    public void layoutAd(int width, int height, int x, int y) {
    }

    public void resizeAd(int width, int height) {
    }

    public void resetView() {
    }

    public void release() {
    }
}
