/*
 * Backs ShowImage's ViewPager with one full-size ImageView page for each item of the list it is
 * given, and keeps that list rather than a copy, so the list's size is the page count. The pager
 * asks for a page, gets one filled asynchronously by the shared ImageLoader, and removes it again
 * when it drops that page.
 */
package com.obroria.goodmorningimage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ShowImage's pages: one per item, showing that item's image from the server, from the address its
 * grid loads it from (ProductListFragment's for uid 1).
 */
public class PhotoPagerAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<HashMap<String, String>> items;

    public PhotoPagerAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(context);
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        HashMap<String, String> item = items.get(position);
        // uid 1 takes ProductListFragment's base address and any other uid the server's; a uid
        // that is not a number throws NumberFormatException.
        String baseUrl = Integer.parseInt(item.get("uid")) == 1 ? ProductListFragment.imageBaseUrl
                : ScrollableTabsActivity1.imageBaseUrl;
        ImageLoader.getInstance().displayImage(baseUrl + item.get("name"), page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object page) {
        container.removeView((View) page);
    }
}
