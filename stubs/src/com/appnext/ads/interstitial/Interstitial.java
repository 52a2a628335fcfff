// Stand-in for the Appnext SDK: only the members this library calls.
package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.FullscreenAd;

/**
 * Interstitial; see FullscreenAd for how loads, shows and clicks are answered.
 */
public class Interstitial extends FullscreenAd {
    /**
     * Both arguments are ignored here, unlike Appnext, which loads for the given placement.
     */
    public Interstitial(Context context, String placementId) {
    }
}
