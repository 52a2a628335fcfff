/*
 * Loads batches of Facebook native ads and hands them out one at a time, reloading when a batch
 * runs out. loadAds creates a single NativeAdsManager on first use and registers a
 * NativeAdListener, which updates loading, loaded and remainingAds. nextAd and isAdReady start a
 * fresh load when one is needed.
 */
package ad.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

public class NativeAdManager {
	final int adsPerRequest = 5;
	int remainingAds = adsPerRequest;
	boolean loading;
	boolean loaded;
	int failCount = 0;
	private NativeAdsManager adsManager;
	private int maxRetries = 2;

	private static NativeAdManager instance = new NativeAdManager();

	private NativeAdManager() {
	}

	public static NativeAdManager getInstance() {
		return instance;
	}

	public void loadAds(Context context, AdData adInfo) {
		// Below API 11 nothing is ever loaded.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (!loading && adInfo != null
					&& !TextUtils.isEmpty(adInfo.placementId)) {
				failCount = 0;
				// The manager is built once with the first placement id, and later calls with
				// another id reuse it.
				if (adsManager == null) {
					try {
						adsManager = new NativeAdsManager(context,
								adInfo.placementId,
								adsPerRequest);
						if (!TextUtils.isEmpty(AppConfig.testDeviceId)) {
							AdSettings.addTestDevice(AppConfig.testDeviceId);
						}
						adsManager.setListener(createListener());
					} catch (Exception e) {
						AdLog.e("init facebook native ads manager error!", e);
						return;
					}
				}
				startLoading();
			}
		}
	}

	private void startLoading() {
		loading = true;
		adsManager.loadAds();
	}

	/**
	 * Each returned ad lowers the count; with a batch of 5, the fifth call takes it to 0, sets
	 * loaded to false and starts a reload unless one is already running.
	 */
	public synchronized NativeAd nextAd() {
		NativeAd nativeAd = null;
		if (adsManager != null) {
			try {
				nativeAd = adsManager.nextNativeAd();
			} catch (Exception e) {
				AdLog.e("create facebook native ads error!", e);
			}
			if (nativeAd != null) {
				--remainingAds;
				// reload once the loaded batch is used up
				if (remainingAds <= 0 && !loading
						&& adsManager != null) {
					try {
						loaded = false;
						failCount = 0;
						startLoading();
					} catch (Exception e) {
						AdLog.e("load facebook native ads error!", e);
					}
				}
			}
		}
		return nativeAd;

	}

	/**
	 * Also starts a load when nothing is loaded or loading, e.g. after a load error, so it can
	 * return false now and true on a later call.
	 */
	public boolean isAdReady() {
		if (!loaded && !loading && adsManager != null) {
			try {
				failCount = 0;
				startLoading();
			} catch (Exception e) {
			}
		}
		return loaded;
	}

	private NativeAdsManager.Listener createListener() {
		return new NativeAdListener(this);
	}

}
