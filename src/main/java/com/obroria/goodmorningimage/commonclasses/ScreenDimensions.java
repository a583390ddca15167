package com.obroria.goodmorningimage.commonclasses;

/**
 * The screen width in pixels under the two names the promo cards read; ScrollableTabsActivity
 * fills both before its fragments are shown.
 */
public final class ScreenDimensions {

    /**
     * Both are 0 until ScrollableTabsActivity.onCreate sets them, and it writes the same value to
     * both.
     */
    public static int width, screenWidth;
}
