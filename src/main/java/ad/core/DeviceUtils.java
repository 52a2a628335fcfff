/*
 * Reads facts about the device and app: screen density, model, app version, time zone and OS
 * version. It also keeps a per-install id through CacheManager.
 */
package ad.core;

import android.content.Context;
import android.os.Build;

import java.util.TimeZone;
import java.util.UUID;

public class DeviceUtils {
    public static String getDpi(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getAppVersion(Context context) {
        try {
            // versionName can itself be null. Any failure of the lookup, such as an unknown
            // package name, gives "" instead.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * A random id made on the first call and kept from then on.
     */
    public static String getTerminalId() {
        // The id lives in SharedPreferences, so it stays the same across starts until the app's
        // data is cleared.
        String id = CacheManager.getInstance().getString("terminal_id");
        if (id == null) {
            id = UUID.randomUUID().toString();
            CacheManager.getInstance().putString("terminal_id", id);
        }
        return id;
    }
}
