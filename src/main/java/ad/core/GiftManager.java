/*
 * Decides whether a "gift" reward ad is available and shows one, choosing between a video from
 * VideoAdPlayer and an interstitial from InterstitialManager. hasGift and showGift apply separate
 * rules. Each show made by showGift increments the shared giftShowCount in AdConfigManager.
 */
package ad.core;

import android.content.Context;

import com.kg.utils.AdListener;

public class GiftManager {
	private static GiftManager instance = new GiftManager();

	public static GiftManager getInstance() {
		return instance;
	}

	/**
	 * False when ads are disabled or the gift control is done. Otherwise true if gift mode is not
	 * -1 and either source is ready, or if a source whose type is enabled is ready; any exception
	 * yields false.
	 */
	public static boolean hasGift(String adType) {
		boolean result = false;
		try {
			if (AppConfig.adsEnabled) {
				if (AdConfigManager.getInstance().getCtrl() != null
						&& AdPolicyChecker.isCtrlDone(AdConfigManager.getInstance()
								.getCtrl(), "gift", adType, null)) {
					AdLog.d("gift interstitial Ctrl is done!");
				} else if (AdConfigManager.getGiftMode() != -1
						&& ((VideoAdPlayer.getInstance().hasVideo())
								|| (InterstitialManager.getInstance().isReady(adType)))) {
					result = true;
				} else if (AdConfigManager.isTypeEnabled(AdApp.TYPE_VIDEO)
						&& VideoAdPlayer.getInstance().hasVideo()) {
					result = true;
				} else if (AdConfigManager.isTypeEnabled(AdApp.TYPE_INTERSTITIAL)
						&& InterstitialManager.getInstance().isReady(adType)) {
					result = true;
				}
			}
		} catch (Exception e) {
			AdLog.e("hasGift e", e);
		}
		return result;
	}

	public void showGift(Context context, String adType, AdListener listener) {
		// When self ads come first, only the self interstitial is tried, and nothing is shown if
		// it isn't ready.
		if (AdConfigManager.getInstance().isSelfFirst(
				"gift", adType)) {
			if (InterstitialManager.getInstance().isSelfReady(adType)) {
				InterstitialManager.getInstance().showSelf(context, adType, listener);
				++AdConfigManager.getInstance().giftShowCount;
			}
		} else {
			// Order 0 tries video first, then an enabled interstitial; order 1 tries the
			// interstitial first, then an enabled video; any other order shows nothing.
			int order = AdConfigManager.getGiftOrder();
			if (order == 0) {
				if ((VideoAdPlayer.getInstance().hasVideo())) {
					VideoAdPlayer.getInstance().showAd(listener);
					++AdConfigManager.getInstance().giftShowCount;
				} else if (AdConfigManager.isTypeEnabled(AdApp.TYPE_INTERSTITIAL)
						&& InterstitialManager.getInstance().isReady(adType)) {
					InterstitialManager.getInstance().show(context, adType, listener);
					++AdConfigManager.getInstance().giftShowCount;
				}
			} else if (order == 1) {
				if (InterstitialManager.getInstance().isReady(adType)) {
					InterstitialManager.getInstance().show(context, adType, listener);
					++AdConfigManager.getInstance().giftShowCount;
				} else if (AdConfigManager.isTypeEnabled(AdApp.TYPE_VIDEO)
						&& VideoAdPlayer.getInstance().hasVideo()) {
					VideoAdPlayer.getInstance().showAd(listener);
					++AdConfigManager.getInstance().giftShowCount;
				}
			}
		}
	}

}
