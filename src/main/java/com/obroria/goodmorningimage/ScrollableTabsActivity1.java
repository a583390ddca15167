package com.obroria.goodmorningimage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ScrollableTabsActivity's item list under the names the promo fragments read, and the address of
 * the server's images.
 */
public final class ScrollableTabsActivity1 {

    /**
     * All three alias ScrollableTabsActivity's single list, so they follow its later loads.
     */
    public static ArrayList<HashMap<String, String>> allItems = ScrollableTabsActivity.allItems,
            imageList = allItems, productMaps = allItems;

    /**
     * Item names are appended directly, hence the trailing slash.
     */
    public static String imageBaseUrl = "http://images.example/gallery/image/";
}
