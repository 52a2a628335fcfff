/*
 * Receives Facebook NativeAdsManager load results and writes them into NativeAdManager's
 * package-private state. Success marks the batch loaded, resets the remaining count to the batch
 * size and clears the fail count. An error clears both loading and loaded, so isAdReady can start
 * a new load.
 */
package ad.core;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdsManager;

class NativeAdListener implements NativeAdsManager.Listener {
	final NativeAdManager manager;

	NativeAdListener(NativeAdManager nativeAdManager) {
		manager = nativeAdManager;
	}

	@Override
	public void onAdsLoaded() {
		manager.loaded = true;
		manager.loading = false;
		manager.remainingAds = manager.adsPerRequest;
		manager.failCount = 0;
		AdLog.d("facebook", "fbnative",
				"load success");
	}

	@Override
	public void onAdError(AdError error) {
		AdLog.d("facebook", "fbnative",
				"load failed errorCode="
						+ error.getErrorCode());
		manager.loaded = false;
		manager.loading = false;
	}
}
