/*
 * Handles precache results for each ad the AppLovin manager passes to precacheResources, with one
 * fresh instance per ad. Each callback only logs, so neither success nor failure of image or video
 * caching changes the manager's ready flag.
 */
package ad.core;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdPrecacheListener;

class AppLovinPrecacheListener implements AppLovinNativeAdPrecacheListener {
    final AppLovinNativeManager owner;

    AppLovinPrecacheListener(AppLovinNativeManager manager) {
        this.owner = manager;
    }

    @Override
    public void onNativeAdImagesPrecached(AppLovinNativeAd appLovinNativeAd) {
        AdLog.log("Native ad precached images");
    }

    @Override
    public void onNativeAdVideoPreceached(AppLovinNativeAd appLovinNativeAd) {
        AdLog.log("Native ad done precaching");
    }

    /**
     * The SDK error code goes into the log only.
     */
    @Override
    public void onNativeAdImagePrecachingFailed(AppLovinNativeAd appLovinNativeAd, int errorCode) {
        AdLog.log("Native ad failed to precache images with error code " + errorCode);
    }

    @Override
    public void onNativeAdVideoPrecachingFailed(AppLovinNativeAd appLovinNativeAd, int errorCode) {
        AdLog.log("Native ad failed to precache videos with error code " + errorCode);
    }
}
