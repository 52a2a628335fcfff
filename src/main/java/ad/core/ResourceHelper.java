/*
 * Resolves resources of the app's own package by name through AdApp's context.
 */
package ad.core;

import android.content.Context;

/**
 * Looks up the app's resources by name.
 */
public class ResourceHelper {
    private static int getIdentifier(String name, String type) {
        Context context = AdApp.getInstance().getContext();
        // getIdentifier gives 0 when no resource of that name and type exists, and the getters
        // pass that 0 on.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getViewId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getStyleId(String name) {
        return getIdentifier(name, "style");
    }

    public static int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    public static String getString(String name) {
        // A missing string gives id 0, which getString rejects with Resources.NotFoundException.
        return AdApp.getInstance().getContext().getString(getIdentifier(name, "string"));
    }
}
