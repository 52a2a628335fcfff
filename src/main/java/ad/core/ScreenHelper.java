package ad.core;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;

/**
 * Reads screen facts from the context's resources. Width and height are in pixels and follow the
 * current orientation.
 */
public class ScreenHelper {
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static float dp(Context context, float dp) {
        // Multiplies by the display density, so 10 dp gives 20 px on a 320 dpi screen with density
        // 2.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
