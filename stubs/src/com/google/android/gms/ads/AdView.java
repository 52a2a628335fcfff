// Stand-in for the AdMob SDK: only the members this library calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import adnetwork.AdNetworkSwitch;

/**
 * Banner view; a load answers later on the main thread with onAdLoaded, or onAdFailedToLoad(3)
 * while AdNetworkSwitch.failLoads is set. It measures to its ad size when unconstrained.
 */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The unit id and size go unchecked here, unlike AdMob, which throws IllegalStateException if
     * either is unset before loadAd.
     */
    public void loadAd(AdRequest request) {
        final boolean fail = AdNetworkSwitch.failLoads;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener == null) {
                return;
            }
            if (fail) {
                adListener.onAdFailedToLoad(AdRequest.NO_FILL);
            } else {
                adListener.onAdLoaded();
            }
        });
    }

    /** Test hook: a click on the banner, reported as leaving the application. */
    public void click() {
        if (adListener != null) {
            adListener.onAdLeftApplication();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (adSize.width * density), widthMeasureSpec);
        int height = resolveSize((int) (adSize.height * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
