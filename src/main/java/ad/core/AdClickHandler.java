/*
 * Builds a store intent for an offer's package, starts it from any context, and reports the kind
 * of network in use.
 */
package ad.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.kg.utils.model.SelfAdData;

/**
 * Opens an offer's store page.
 */
public class AdClickHandler {
    public static Intent buildIntent(Context context, SelfAdData adData, String type) {
        if (adData == null || adData.pkgname == null) {
            return null;
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + adData.pkgname
                + "&referrer=utm_source%3D" + context.getPackageName() + "%26utm_medium%3D" + type));
    }

    public static void handleClick(Context context, SelfAdData adData, String type) {
        Intent intent = buildIntent(context, adData, type);
        if (intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            // Starting an Activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            AdLog.e("open store error", e);
        }
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetworkType() {
        try {
            ConnectivityManager manager = (ConnectivityManager) AdApp.getInstance().getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Exception e) {
            // Any failure, such as a missing context or service, is reported as "none".
            return "none";
        }
    }
}
