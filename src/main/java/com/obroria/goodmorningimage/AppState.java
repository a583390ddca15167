package com.obroria.goodmorningimage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists and screen sizes shared between the grid fragments and ShowImage.
 */
public final class AppState {

    /**
     * Both stay null until something assigns them.
     */
    public static ArrayList<HashMap<String, String>> filteredItems, filteredProducts;

    /** The items of the category that ShowImage pages through. */
    public static ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

    /**
     * Pixel sizes, all 0 until some screen fills them.
     */
    public static int screenWidth, screenHeight, displayWidth, displayHeight;
}
