/*
 * Gives the default locale's country code, such as "US", or an empty string when the locale sets
 * none.
 */
package ad.core;

import java.util.Locale;

public class RegionUtils {
    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }
}
