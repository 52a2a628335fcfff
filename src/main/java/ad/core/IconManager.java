/*
 * Shows a floating self-promotion icon over the current activity and keeps its ad refreshed on a
 * timer. showIcon checks hasIcon, wraps the single IconView in a full-size RelativeLayout added to
 * the content frame, and starts a fixed-rate Timer whose IconRefreshTask calls refreshIcon.
 * hideIcon detaches the wrapper and cancels the timer. refreshIcon fetches an offer from
 * SelfAdStore, creates the view on first use and logs a show event. onIconClick opens an
 * interstitial dialog or passes the click to AdClickHandler, as the policy decides.
 */
package ad.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.kg.utils.IconClickListener;
import com.kg.utils.SDKAgent;
import com.kg.utils.model.SelfAdData;

import java.util.Timer;

public class IconManager {
	private boolean iconShowing;
	private SelfAdData selfAd;
	private IconView iconView;
	private static IconManager instance = new IconManager();
	private Timer timer;
	/**
	 * Starts at 5 s and is replaced by the configured interval, given in seconds, times 1000 when
	 * the timer starts.
	 */
	private int intervalMs = 5 * 1000;

	public static IconManager getInstance() {
		return instance;
	}

	public void showIcon(int xa, int ya, int xb, int yb, IconClickListener listener) {
		try {
			AdLog.d("self",
					AdApp.TYPE_ICON, "show start");
			if (hasIcon()) {
				iconShowing = true;
				AdLog.d("self",
						AdApp.TYPE_ICON, "showIcon");
				// A view can have only one parent, so the previous wrapper is taken out before the
				// icon goes into a new one.
				removeIconView();
				ViewGroup contentView = (ViewGroup) SDKAgent
						.getCurrentActivity().findViewById(
								android.R.id.content);
				RelativeLayout layout = new RelativeLayout(
						SDKAgent.getCurrentActivity());
				contentView.addView(layout, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				layout.addView(iconView);
				iconView.setup(xa, ya, xb, yb, listener);
				startTimer();
			}
			AdLog.d("self",
					AdApp.TYPE_ICON, "show end");
		} catch (Exception e) {
			AdLog.e("showIcon e", e);
		}

	}

	public void hideIcon() {
		removeIconView();
		iconShowing = false;
		stopTimer();
	}

	private void removeIconView() {
		if (iconView != null) {
			if (iconView.getParent() != null) {

				ViewGroup layout = (ViewGroup) iconView.getParent();
				// The wrapper is removed from the content frame and then the icon from the
				// wrapper, leaving both detached so the icon can be reused.
				if (layout != null && layout.getParent() != null) {
					((ViewGroup) layout.getParent()).removeView(layout);
				}
					
				if (layout != null) {
					layout.removeView(iconView);
				}
			}
		}
	}

	public boolean hasIcon() {
		try {
			if (!AppConfig.adsEnabled) {
				return false;
			}
			AdLog.d("self",
					AdApp.TYPE_ICON, "hasIcon start");
			if (AdConfigManager.getInstance().getCtrl() != null
					&& AdPolicyChecker.isCtrlDone(AdConfigManager.getInstance()
							.getCtrl(), AdApp.TYPE_ICON, null, null)) {
				AdLog.d("self",
						AdApp.TYPE_ICON, "Ctrl is done!");
				return false;
			}

			if (!AdConfigManager.getInstance().canShowSelfAd(AdApp.TYPE_ICON, null)) {
				AdLog.d("self",
						AdApp.TYPE_ICON, "canShowSelfAd");
				return false;
			}

			// A view that is not ready triggers refreshIcon, and readiness is checked again at the
			// end, so this call can still return true if the refresh made it ready.
			if (iconView != null && iconView.isReady()) {
				AdLog.d("self",
						AdApp.TYPE_ICON, "can show");
				return true;
			} else {
				AdLog.d("self",
						AdApp.TYPE_ICON, "not show");
				refreshIcon();
			}
		} catch (Exception e) {
			AdLog.e("hasIcon error", e);
		}
		AdLog.d("self",
				AdApp.TYPE_ICON, "hasIcon end");
		// Also reached after an exception, reporting whatever readiness the view has.
		return iconView != null && iconView.isReady();
	}

	public void refreshIcon() {
		try {
			if (AdConfigManager.getInstance().canShowSelfAd(AdApp.TYPE_ICON, null)) {
				AdLog.d("self",
						AdApp.TYPE_ICON, "cache start");
				selfAd = SelfAdStore.getInstance().getOffer(
						AdApp.TYPE_ICON, null);
				if (iconView == null) {
					AdLog.d("self",
							AdApp.TYPE_ICON, "adIcon == null");
					// The view is bound to the activity that is current when it is first created
					// and is reused after that.
					iconView = new IconView(SDKAgent.getCurrentActivity());
				}
				if (iconView != null) {
					iconView.setVisibility(View.VISIBLE);
				}
				// selfAd is null when the store has no offer.
				iconView.setAd(selfAd);
				iconShowing = true;
				// Each refresh, including every timer tick, logs an icon show event.
				EventManager.getInstance().onEvent(null,
						AdApp.TYPE_ICON,
						"show", selfAd);
				AdLog.d("self",
						AdApp.TYPE_ICON, "cache end");
			} else {
				if (iconView != null) {
					iconView.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			AdLog.e("cache Icon error", e);
		}
	}

	public void onIconClick(SelfAdData adInfo) {
		try {
			// A null argument falls back to a fresh offer, and the click is ignored if none is
			// available.
			if (adInfo == null) {
				adInfo = SelfAdStore.getInstance().getOffer(
						AdApp.TYPE_ICON, null);
				if (adInfo == null) {
					return;
				}
			}
			AdLog.d("self",
					AdApp.TYPE_ICON, "clicked");

			// Under the dialog-click policy, the ad opens in an InterstitialDialog and an
			// interstitial show is logged; otherwise the icon image becomes the reported resource
			// and the click goes straight to the handler.
			if (AdPolicyChecker.isDialogClick(AdConfigManager.getInstance()
					.getCtrl())) {
				if (adInfo != null && SDKAgent.getCurrentActivity() != null
						&& !SDKAgent.getCurrentActivity().isFinishing()) {
					InterstitialDialog dialog = new InterstitialDialog(
							SDKAgent.getCurrentActivity(), adInfo, null, AdApp.TYPE_ICON);
					if (dialog.isReady()) {
						dialog.show();
						EventManager.getInstance().onEvent(null,
								AdApp.TYPE_INTERSTITIAL, "show", adInfo);
					}
				}
			} else {
				if (adInfo != null && SDKAgent.getCurrentActivity() != null) {
					adInfo.res = adInfo.icon;
					AdClickHandler.handleClick(
							SDKAgent.getCurrentActivity(), adInfo,
							AdApp.TYPE_ICON);
					EventManager.getInstance().onEvent(null,
							AdApp.TYPE_ICON,
							"click", adInfo);
				}
			}
		} catch (Exception e) {
			AdLog.e("IconManager adClick e",e);
		}
	}

	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Starts only when no timer exists; e.g. a 30 s interval gives the first refresh after 30000
	 * ms and then one every 30000 ms. An interval of 0 makes scheduleAtFixedRate throw, which
	 * showIcon's catch logs.
	 */
	private void startTimer() {
		if (timer == null) {
			timer = new Timer();
			intervalMs = AdConfigManager.getInstance().getRefreshInterval(
					AdApp.TYPE_ICON) * 1000;
			timer.scheduleAtFixedRate(new IconRefreshTask(this), intervalMs, intervalMs);
		}
	}
}
