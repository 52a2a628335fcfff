/*
 * Reads display metrics from the app context on each call and picks a banner width class from the
 * screen width in density-independent pixels.
 */
package com.kg.utils.utils;

import android.util.DisplayMetrics;

import ad.core.AdApp;

/**
 * The screen's size and the banner size that fits its width.
 */
public class AdSize {
    public enum AdBannerSize {
        ADSIZE_UNIT_320, ADSIZE_UNIT_468, ADSIZE_UNIT_728
    }

    private static DisplayMetrics metrics() {
        return AdApp.getInstance().getContext().getResources().getDisplayMetrics();
    }

    public static float getDensity() {
        return metrics().density;
    }

    public static int getWidthPixels() {
        return metrics().widthPixels;
    }

    public static int getHeightPixels() {
        return metrics().heightPixels;
    }

    public static AdBannerSize getAdSize() {
        // For example, 1600 px at density 2 is 800 dp and gives the 728 size, while 360 dp falls
        // back to 320.
        float widthDp = getWidthPixels() / getDensity();
        if (widthDp >= 728) {
            return AdBannerSize.ADSIZE_UNIT_728;
        }
        return widthDp >= 468 ? AdBannerSize.ADSIZE_UNIT_468 : AdBannerSize.ADSIZE_UNIT_320;
    }
}
