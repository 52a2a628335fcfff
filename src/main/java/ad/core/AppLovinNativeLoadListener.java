/*
 * Receives AppLovin native load results for the manager it was built with and writes that
 * manager's package-private state directly. It then forwards the outcome to the native adapter
 * singleton's listener when one is set.
 */
package ad.core;

import com.applovin.nativeAds.AppLovinNativeAdLoadListener;

import java.util.List;

class AppLovinNativeLoadListener implements AppLovinNativeAdLoadListener {
    final AppLovinNativeManager owner;

    AppLovinNativeLoadListener(AppLovinNativeManager manager) {
        this.owner = manager;
    }

    @Override
    public void onNativeAdsLoaded(List appLovinNativeAds) {
        AdLog.log("applovin", AdApp.NATIVE, "load success");
        owner.ready = true;
        owner.loading = false;
        owner.nativeAds = appLovinNativeAds;
        owner.currentIndex = 0;
        owner.retryCount = 0;
        // Precaching uses the ad service that requestAds stored on the manager before it asked for
        // this batch.
        owner.precacheAll();
        if (AppLovinNativeAdapter.getInstance().listener != null) {
            AppLovinNativeAdapter.getInstance().listener.onReady(AppLovinNativeAdapter.getInstance());
        }
    }

    @Override
    public void onNativeAdsFailedToLoad(int errorCode) {
        AdLog.log("applovin", AdApp.NATIVE, "load error , errorCode=" + errorCode);
        owner.ready = false;
        // loading stays true here; retry either issues another request or, once its retries run
        // out, clears the flag.
        owner.retry();
        if (AppLovinNativeAdapter.getInstance().listener != null) {
            AppLovinNativeAdapter.getInstance().listener.onError();
        }
    }
}
