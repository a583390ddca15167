package com.obroria.goodmorningimage;

/**
 * The screen size in pixels, shared through one instance that SplashScreen creates and fills.
 */
public final class ScreenInfo {

    /**
     * Null until SplashScreen creates it. Until it is filled, width and height are 0.
     */
    public static ScreenInfo instance;

    public int width, height;
}
