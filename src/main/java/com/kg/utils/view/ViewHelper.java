/*
 * Static wrappers that pass scale, translation and rotation values straight to the matching View
 * setters; rotation is in degrees and translation in pixels.
 */
package com.kg.utils.view;

import android.view.View;

public class ViewHelper {
    public static void setScaleX(View view, float scale) {
        view.setScaleX(scale);
    }

    public static void setScaleY(View view, float scale) {
        view.setScaleY(scale);
    }

    public static void setTranslationX(View view, float x) {
        view.setTranslationX(x);
    }

    public static void setTranslationY(View view, float y) {
        view.setTranslationY(y);
    }

    public static void setRotation(View view, float degrees) {
        view.setRotation(degrees);
    }
}
