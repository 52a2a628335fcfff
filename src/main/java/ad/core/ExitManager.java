/*
 * Shows an exit dialog when the user leaves, either a plain self dialog or one that carries a
 * third-party ad. showExit first resets the previous dialog and adapter. It falls back to
 * showSelfExit when ads are removed, policy restricts them, there is no zone data, priority does
 * not favor the network, or the adapter is not ready.
 */
package ad.core;

import android.content.Context;

import com.kg.utils.ExitListener;

public class ExitManager {
	BannerAdapter exitAd;
	ExitDialog exitDialog;
	public static boolean exitShowing = false;

	private static ExitManager instance = new ExitManager();

	public static ExitManager getInstance() {
		return instance;
	}

	private AdData exitAdInfo;

	public void showExit(Context context, ExitListener listener) {
		exitAd = null;
		exitDialog = null;
		if (AdApp.isAdsRemoved()
				|| AdPolicyChecker.isRestricted()) {
			showSelfExit(context, listener);
		} else {
			exitAdInfo = AdZoneManager.getInstance().getAdData(AdApp.DEFAULT_PAGE,
					"exit");
			if (exitAdInfo != null) {
				// The "self" zone gets a fresh interstitial-typed AdData and no adapter.
				if ("self".equals(exitAdInfo.name)) {
					AdData adInfo = new AdData();
					adInfo.name = "self";
					adInfo.type = AdApp.TYPE_INTERSTITIAL;
					exitDialog = new ExitDialog(context, adInfo, null, listener);
					AdLog.d(adInfo.name, adInfo.type, "exit show");
				} else {
					// A network adapter is tried only when the priority manager favors it, and its
					// own name replaces the zone name before the dialog is built.
					if (AdPriorityManager.getInstance().isFbPriority()) {
						exitAd = AdapterFactory.create(exitAdInfo.name, "exit");

						if ((exitAd != null) && exitAd.isReady()) {
							exitAdInfo.name = exitAd.getName();
							exitDialog = new ExitDialog(context, exitAdInfo,
									exitAd, listener);
							AdLog.d(exitAdInfo.name, exitAdInfo.type,
									"exit show");
						}
					}
				}
			}

			if (exitDialog != null) {
				exitDialog.show();
			} else {
				showSelfExit(context, listener);
			}
		}
	}

	private void showSelfExit(Context context, ExitListener listener) {
		exitDialog = new ExitDialog(context, listener);
		AdLog.d("exit show type=self");
		exitDialog.show();
	}
}
