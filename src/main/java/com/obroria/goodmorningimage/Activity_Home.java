package com.obroria.goodmorningimage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ScrollableTabsActivity's item list under the name ShowImage reads its banners from, and the
 * address of the server's images.
 */
public final class Activity_Home {

    /**
     * This is the same list object, not a copy, so it sees the items ScrollableTabsActivity loads
     * later.
     */
    public static ArrayList<HashMap<String, String>> bannerList = ScrollableTabsActivity.allItems;

    public static String imageBaseUrl = ScrollableTabsActivity1.imageBaseUrl;
}
