/*
 * Keeps strings in the app's private SharedPreferences file "kg_cache", reached through AdApp's
 * context, which must be set before any call.
 */
package ad.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings the SDK keeps across starts.
 */
public class CacheManager {
    private static CacheManager instance = new CacheManager();

    public static CacheManager getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return AdApp.getInstance().getContext().getSharedPreferences("kg_cache", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences().getString(key, null);
    }

    /** A null value removes the key. */
    public void putString(String key, String value) {
        // apply writes to disk in the background, but a getString right after already sees the new
        // value.
        preferences().edit().putString(key, value).apply();
    }
}
