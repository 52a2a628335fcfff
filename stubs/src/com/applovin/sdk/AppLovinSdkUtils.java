// Stand-in for the AppLovin SDK: only the members this library calls.
package com.applovin.sdk;

import android.net.Uri;
import android.widget.ImageView;

public final class AppLovinSdkUtils {
    private AppLovinSdkUtils() {
    }

    /**
     * The stand-in's ads have no images to fetch, so the image view is left as it is.
     */
    public static void safePopulateImageView(ImageView imageView, Uri uri, int maxSizePx) {
    }
}
