/*
 * Fetches the item list on a background thread and hands it to the main thread, which copies it
 * into the shared static list. It then builds one button per tab, titled from a string array, and
 * each button swaps its fragment into the content area. The list is filled in place, so every
 * alias of allItems elsewhere sees the items once the tabs appear. Screen width is published
 * before the fetch starts, ahead of any fragment.
 */
package com.obroria.goodmorningimage;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.festival.images.R;
import com.obroria.goodmorningimage.commonclasses.ScreenDimensions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads the item list from the server off the main thread, then shows one tab per grid fragment.
 */
public class ScrollableTabsActivity extends AppCompatActivity {

    private static final String productsUrl = "http://images.example/gallery/get_all_products.php";
    /**
     * Fields copied from each product; a field absent from the reply is stored as an empty string.
     */
    private static final String[] KEYS = {"uid", "name", "appname", "url"};
    /**
     * Tab order; tab i is titled titles[i], so the tab_titles array needs at least this many
     * entries.
     */
    private static final Class<?>[] TABS = {ProductGridFragment2.class, ProductListFragment.class,
            FirstRangeFragment.class, ImageGridFragment.class, SecondRangeFragment.class,
            ProductGridFragment.class};

    /** The server's item list; productMaps and items are the same list. */
    public static final ArrayList<HashMap<String, String>> allItems = new ArrayList<HashMap<String, String>>();
    public static final ArrayList<HashMap<String, String>> productMaps = allItems, items = allItems;

    EditorState jsonParser = new EditorState();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrollable_tabs);
        ScreenDimensions.width = ScreenDimensions.screenWidth = getResources().getDisplayMetrics().widthPixels;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Network access stays off the main thread, where Android forbids it; only the
                // finished list crosses back through runOnUiThread.
                final ArrayList<HashMap<String, String>> loaded = loadItems();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTabs(loaded);
                    }
                });
            }
        }).start();
    }

    /** The server's items; none when it can't be reached. */
    private ArrayList<HashMap<String, String>> loadItems() {
        ArrayList<HashMap<String, String>> loaded = new ArrayList<HashMap<String, String>>();
        try {
            JSONObject json = jsonParser.getJSONFromUrl(productsUrl);
            // A reply whose success is missing or not 1 gives an empty list rather than an error.
            JSONArray products = json.optInt("success") == 1 ? json.getJSONArray("products") : new JSONArray();
            for (int i = 0; i < products.length(); i++) {
                HashMap<String, String> item = new HashMap<String, String>();
                for (String key : KEYS) {
                    item.put(key, products.getJSONObject(i).optString(key));
                }
                loaded.add(item);
            }
        } catch (IOException | JSONException e) {
            // A failure midway returns the items parsed so far, and none when the fetch itself
            // fails.
            Logger.log("item list not loaded: " + e);
        }
        return loaded;
    }

    private void showTabs(ArrayList<HashMap<String, String>> loaded) {
        // The thread may finish after the activity is destroyed, and its result is then dropped
        // rather than applied to dead views and fragments.
        if (isDestroyed()) {
            return;
        }
        // Clear and add rather than reassign: the field is final and other classes hold this same
        // list object.
        allItems.clear();
        allItems.addAll(loaded);
        LinearLayout tabs = (LinearLayout) findViewById(R.id.tabs);
        String[] titles = getResources().getStringArray(R.array.tab_titles);
        for (int i = 0; i < TABS.length; i++) {
            final int tab = i;
            Button button = new Button(this);
            button.setText(titles[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(tab);
                }
            });
            tabs.addView(button);
        }
        showTab(0);
    }

    void showTab(int tab) {
        getFragmentManager().beginTransaction()
                .replace(R.id.tab_content, Fragment.instantiate(this, TABS[tab].getName())).commit();
    }
}
