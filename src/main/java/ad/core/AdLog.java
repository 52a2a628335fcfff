/*
 * Static wrappers over android.util.Log under the tag "AdCore". Plain messages go to info, d and
 * debug go to debug, and every variant that takes a Throwable logs at error level. Several names
 * are aliases of the same call, so callers may use any of them.
 */
package ad.core;

import android.util.Log;

/**
 * Log helpers of the SDK; everything goes to android.util.Log under one tag.
 */
public class AdLog {
    private static final String TAG = "AdCore";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }

    public static void log(Throwable e) {
        Log.e(TAG, "", e);
    }

    /**
     * For example, log("admob", "info", "id is null!") writes "admob [info] id is null!".
     */
    public static void log(String network, String type, String msg) {
        Log.i(TAG, network + " [" + type + "] " + msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String network, String type, String msg) {
        Log.d(TAG, network + " [" + type + "] " + msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }

    public static void e(Throwable e) {
        Log.e(TAG, "", e);
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }

    public static void exception(Throwable e) {
        Log.e(TAG, "", e);
    }
}
