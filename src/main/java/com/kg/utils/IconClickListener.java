/*
 * A callback with one no-argument method, onIconClick, for an implementer to react to.
 */
package com.kg.utils;

public interface IconClickListener {
    void onIconClick();
}
