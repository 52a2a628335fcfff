/*
 * Keeps one banner view per process and attaches it to, sizes for, or detaches it from an
 * activity's content frame, gated by config flags and a control-policy check. The singleton
 * creates the view lazily in showBanner or getBannerView, and both first ask AdPolicyChecker
 * whether the banner control is done; if it is, they do nothing or return null. showBanner and
 * hideBanner write the shared bannerShowing flag in AdConfigManager, which isBannerShowing reads
 * back. Ad content comes from BannerLoader, which preloadBanner starts and hasBanner polls.
 */
package ad.core;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kg.utils.utils.AdSize;
import com.kg.utils.utils.AdSize.AdBannerSize;
import com.kg.utils.view.ViewHelper;

public class BannerManager {
	private BannerView bannerView;

	private static BannerManager instance = new BannerManager();

	public static BannerManager getInstance() {
		return instance;
	}

	public boolean isBannerShowing() {
		return AdConfigManager.getInstance().bannerShowing;
	}

	/**
	 * True only when ads are enabled, control type 1 with control enabled is not in force, the
	 * banner control is not done, and BannerLoader reports ready; any exception yields false.
	 */
	public boolean hasBanner() {
		boolean result = false;
		try {
			if (AppConfig.adsEnabled
					&& ((AdConfigManager.getInstance().bannerCtrlType != 1) || !AdConfigManager.getInstance()
							.bannerCtrlEnabled)) {
				if (AdConfigManager.getInstance().getCtrl() == null
						|| !AdPolicyChecker.isCtrlDone(AdConfigManager.getInstance().getCtrl(),
								AdApp.TYPE_BANNER, null, null)) {
					result = BannerLoader.isReady();
				}
			}
		} catch (Exception e) {
			AdLog.e("hasBanner error", e);
		}
		return result;
	}

	public void showBanner(Context context, int position) {

		if (AdConfigManager.getInstance().getCtrl() == null
				|| !AdPolicyChecker.isCtrlDone(AdConfigManager.getInstance().getCtrl(),
						AdApp.TYPE_BANNER, null, null)) {

			if (context != null && (context instanceof Activity)) {
				Activity activity = (Activity) context;
				try {
					// The view is created once and then moved between activities, so the position
					// given on later calls only affects gravity and not the existing view.
					if (bannerView == null) {
						bannerView = createBannerView(activity, position);
					}

					ViewGroup contentView = (ViewGroup) activity
							.findViewById(android.R.id.content);

					// the banner is already attached to this activity
					for (int i = 0; i < contentView.getChildCount(); i++) {
						View v = contentView.getChildAt(i);
						if (bannerView.getTag().equals(v.getTag())) {
							return;
						}
					}

					// A view can have only one parent, so it is detached from a previous
					// activity's content frame before addView, which would otherwise throw.
					if (bannerView.getParent() != null) {
						((ViewGroup) bannerView.getParent())
								.removeView(bannerView);
					}
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					// Mode 0 combines the caller's vertical gravity with horizontal centering,
					// e.g. Gravity.TOP gives top-center; any other mode pins it to the bottom with
					// FrameLayout's default start edge.
					if (AppConfig.bannerGravityMode == 0) {
						lp.gravity = (position | Gravity.CENTER_HORIZONTAL);
					} else {
						lp.gravity = Gravity.BOTTOM;
					}
					contentView.addView(bannerView, lp);

					AdConfigManager.getInstance().bannerShowing = true;
				} catch (Exception e) {
					AdLog.e("add banner error!", e);
				}
			}

			// Runs on every call while the view has a parent, clearing any leftover translation or
			// scale and undoing the GONE set by hideBanner(null).
			if ((bannerView != null) && (bannerView.getParent() != null)) {
				ViewHelper.setTranslationX(bannerView, 0.0f);
				ViewHelper.setTranslationY(bannerView, 0.0f);
				ViewHelper.setScaleX(bannerView, 1.0f);
				ViewHelper.setScaleY(bannerView, 1.0f);
				bannerView.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Hands the shared view to a caller that places it itself: it is detached from any parent and
	 * given fixed pixel layout params.
	 */
	public BannerView getBannerView(Context context) {
		if (AdConfigManager.getInstance().getCtrl() == null
				|| !AdPolicyChecker.isCtrlDone(AdConfigManager.getInstance().getCtrl(),
						AdApp.TYPE_BANNER, null, null)) {

			if (bannerView == null) {
				bannerView = createBannerView(context, 0);
			}

			if (bannerView.getParent() != null) {
				((ViewGroup) bannerView.getParent()).removeView(bannerView);
			}

			int width;
			int height;

			// Size type 0 is a fixed 320x50 dp banner, e.g. density 2.0 gives 640x100 px; other
			// types take the full screen width with height 60, 90 or 50 dp by AdSize unit.
			if (AdConfigManager.getInstance().bannerSizeType == 0) { // banner
				width = (int) (320 * AdSize.getDensity());
				height = (int) (50 * AdSize.getDensity());
			} else {
				if (AdSize.getAdSize() == AdBannerSize.ADSIZE_UNIT_468) {
					width = AdSize.getWidthPixels();
					height = (int) (60 * AdSize.getDensity());
				} else if (AdSize.getAdSize() == AdBannerSize.ADSIZE_UNIT_728) {
					width = AdSize.getWidthPixels();
					height = (int) (90 * AdSize.getDensity());
				} else {
					width = AdSize.getWidthPixels();
					height = (int) (50 * AdSize.getDensity());
				}
			}

			bannerView.setLayoutParams(new ViewGroup.LayoutParams(width,
					height));

			return bannerView;
		} else {
			return null;
		}
	}

	public void preloadBanner() {
		BannerLoader.load();
	}

	private static BannerView createBannerView(Context context,
                                        int position) {
		BannerView bannerView = new BannerView(context,
				position);
		// Tag 100 is what showBanner matches to find the banner among the content frame's
		// children.
		bannerView.setTag(100);
		return bannerView;
	}

	/**
	 * A non-null context detaches the view; a null context only sets it GONE and leaves it
	 * attached, so a later showBanner shows it again. Either way the shared showing flag is
	 * cleared.
	 */
	public void hideBanner(Context context) {
		try {
			if (context != null) {
				if (bannerView != null) {
					if (bannerView.getParent() != null) {
						((ViewGroup) bannerView.getParent())
								.removeView(bannerView);
					}
				}
			} else {
				if (bannerView != null) {
					bannerView.setVisibility(View.GONE);
				}
			}
			AdConfigManager.getInstance().bannerShowing = false;
		} catch (Exception e) {
			AdLog.e("remove banner error!", e);
		}
	}

	public void clearBannerFocus() {
		if (bannerView != null) {
			bannerView.clearFocus();
		}
	}

	public void refreshBanner() {
		if (bannerView != null) {
			bannerView.refresh();
		}
	}

}
