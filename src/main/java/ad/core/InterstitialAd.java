/*
 * Shows a self-promoted offer in an interstitial dialog and dismisses it on request. Offer and
 * callback must be set before show, because each show builds a new InterstitialDialog from their
 * current values.
 */
package ad.core;

import android.app.Activity;
import android.content.Context;

import com.kg.utils.model.SelfAdData;

public class InterstitialAd {
    private Context context;

    private InterstitialDialog dialog;
    private SelfAdData adData;
    
    private AdCallback callback;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdData(SelfAdData adData) {
        this.adData = adData;
    }
    
    public void show(Context context, String adType) {
        try {
            // Only a live Activity can host the dialog; any other context, or a finishing
            // Activity, makes show do nothing.
            if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                dialog = new InterstitialDialog(context, adData, callback, adType);
                if (dialog != null) {
                    // The dialog is shown only if it reports ready and an offer is set.
                    if (dialog.isReady() && hasAdData()) {
                        dialog.show();
                    }
                }
            }
        } catch (Exception e) {
            AdLog.log("Interstitial show e", e);
        }

    }
    
    public boolean hasAdData() {
        return this.adData != null;
    }
    
    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public void destroy() {
        try {
            // Uses the constructor's context, not the one passed to show. It dismisses unless that
            // context is an Activity already finishing, so null and non-Activity contexts still
            // dismiss.
            if (context == null || (context != null && !(context instanceof Activity) || (context != null
                    && context instanceof Activity && !((Activity) context).isFinishing()))) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

        } catch (Exception e) {
            AdLog.log("Interstitial destory e", e);
        }
    }
}
