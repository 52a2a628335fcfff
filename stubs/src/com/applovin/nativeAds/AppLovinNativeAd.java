// Stand-in for the AppLovin SDK: only the members this library calls.
package com.applovin.nativeAds;

import android.content.Context;

/**
 * Plain text content numbered by the service's running index; the image URLs are empty.
 */
public class AppLovinNativeAd {
    private final int index;

    AppLovinNativeAd(int index) {
        this.index = index;
    }

    public String getTitle() {
        return "AppLovin native ad " + index;
    }

    public String getDescriptionText() {
        return "Description of AppLovin native ad " + index;
    }

    public String getCtaText() {
        return "Install " + index;
    }

    public String getIconUrl() {
        return "";
    }

    public String getImageUrl() {
        return "";
    }

    /** A click on the ad; the stand-in opens nothing. */
    public void launchClickTarget(Context context) {
    }
}
