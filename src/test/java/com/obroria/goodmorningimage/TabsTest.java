/*
 * Checks the six-tab screen against the product list served by the test server: which fragment
 * each tab shows, the image grids and their spinners, the promo cards and their links, the uid
 * range bounds, the language labels, the next button and the offline dialog. Each test opens the
 * tabs, then selects tabs one by one and inspects the fragment's view. Several arrays below are
 * indexed by tab position in the same order as TABS.
 */
package com.obroria.goodmorningimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.festival.images.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class TabsTest extends AppHost {

    /**
     * Position in this array is the tab index, and the arrays of expected values in the tests
     * follow the same order.
     */
    private static final Class<?>[] TABS = {ProductGridFragment2.class, ProductListFragment.class,
            FirstRangeFragment.class, ImageGridFragment.class, SecondRangeFragment.class,
            ProductGridFragment.class};

    @Test
    public void tabsLoadTheListFromTheServerAndShowOneFragmentEach() throws Exception {
        ScrollableTabsActivity tabs = openTabs();
        assertEquals(ITEMS.length, ScrollableTabsActivity.allItems.size());
        // In the served list, position 7 of imageList is the item named a100.png.
        assertEquals("a100.png", ScrollableTabsActivity1.imageList.get(7).get("name"));
        // The banner list must be the same object as allItems, not a copy.
        assertSame(ScrollableTabsActivity.allItems, Activity_Home.bannerList);
        for (int tab = 0; tab < TABS.length; tab++) {
            assertEquals(TABS[tab], showTab(tabs, tab).getClass());
        }
    }

    @Test
    public void unreachableServerLeavesTheTabsEmpty() throws Exception {
        // Stopping the server before the tabs open makes the load fail, so the first grid must
        // come up with no cells.
        server.stop();
        ScrollableTabsActivity tabs = openTabs();
        assertTrue(ScrollableTabsActivity.allItems.isEmpty());
        assertEquals(0, ((GridView) showTab(tabs, 0).getView().findViewById(R.id.gridview)).getCount());
    }

    @Test
    public void imageGridsShowTheirCategoryWithASpinnerPerCellAndOpenTheTappedImage() throws Exception {
        ScrollableTabsActivity tabs = openTabs();
        // These are parallel arrays: the tab positions of the three image grids, the names each
        // grid shows, and the Index extra expected when its second cell is tapped.
        int[] grids = {0, 1, 5};
        String[][] expected = {{"g0", "g1", "g2"}, {"f0", "f1"}, {"a400", "a450"}};
        String[] index = {"0", "1", "0"};
        for (int i = 0; i < grids.length; i++) {
            // Both caches are cleared so the image must be fetched again, which keeps the spinner
            // visible long enough to be seen.
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
            GridView grid = showTab(tabs, grids[i]).getView().findViewById(R.id.gridview);
            assertEquals(expected[i].length, grid.getCount());
            View cell = grid.getChildAt(1);
            View spinner = cell.findViewById(R.id.loading);
            ImageView image = cell.findViewById(R.id.image);
            assertEquals(View.VISIBLE, spinner.getVisibility());
            String name = expected[i][1];
            // The wait ends only when the image shows the expected picture and the spinner is
            // gone.
            idleUntil(() -> shows(image, name) && spinner.getVisibility() == View.GONE);
            image.performClick();
            Intent open = shadowOf(tabs).getNextStartedActivity();
            assertEquals(ShowImage.class.getName(), open.getComponent().getClassName());
            assertEquals("1", open.getStringExtra("Key"));
            assertEquals(index[i], open.getStringExtra("Index"));
        }
    }

    @Test
    public void promoCardsAreSizedFromTheScreenWidthAndOpenTheirLink() throws Exception {
        ScrollableTabsActivity tabs = openTabs();
        // The RecyclerView stub is a ScrollView whose only child is a GridLayout, so child 0 is
        // the layout that holds the cards.
        ViewGroup cards = (ViewGroup) ((ViewGroup) showTab(tabs, 2).getView().findViewById(R.id.recyler_grid_ads)).getChildAt(0);
        View card = cards.getChildAt(1);
        // These are pixel widths on this 720px-wide screen (360dp at density 2).
        assertEquals(205, card.findViewById(R.id.card_view_ads_item).getLayoutParams().width);
        assertEquals(120, card.findViewById(R.id.android_gridview_image_ads).getLayoutParams().width);
        assertEquals("App200", ((TextView) card.findViewById(R.id.appname_gridview_ads)).getText().toString());
        card.performClick();
        Intent link = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://apps.example/a200", link.getDataString());
        // Only these three flags are masked out, so other flags the app sets do not fail the
        // check.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        assertEquals(flags, link.getFlags() & flags);
    }

    @Test
    public void uidRangesKeepTheirBounds() throws Exception {
        ScrollableTabsActivity tabs = openTabs();
        // Tabs 2 to 5 map to rows 0 to 3. App200 ends tab 2's range and also starts tab 3's, so
        // both ends of a range are kept.
        String[][] expected = {{"App100", "App200"}, {"App200", "App250"}, {"App300", "App350"}, {"App400", "App450"}};
        for (int tab = 2; tab < TABS.length; tab++) {
            ViewGroup cards = (ViewGroup) ((ViewGroup) showTab(tabs, tab).getView().findViewById(R.id.recyler_grid_ads)).getChildAt(0);
            List<String> names = new ArrayList<String>();
            for (int i = 0; i < cards.getChildCount(); i++) {
                names.add(((TextView) cards.getChildAt(i).findViewById(R.id.appname_gridview_ads)).getText().toString());
            }
            assertEquals(List.of(expected[tab - 2]), names);
        }
    }

    @Test
    public void languageLabelsRefilterAndRefreshEveryTab() throws Exception {
        ScrollableTabsActivity tabs = openTabs();
        for (int tab = 0; tab < TABS.length; tab++) {
            View view = showTab(tabs, tab).getView();
            GridView grid = view.findViewById(R.id.gridview);
            // The count is read before any label is clicked, and each click is checked through the
            // current adapter in case the click replaced it.
            int count = grid.getCount();
            for (int label : new int[] {R.id.english, R.id.hindi, R.id.gujrati}) {
                view.findViewById(label).performClick();
                assertEquals(count, grid.getAdapter().getCount());
            }
            // A nonzero count keeps the equality checks above from passing on an empty grid.
            assertTrue(count > 0);
        }
    }

    @Test
    public void nextButtonShowsEachImageOfEveryTabFromTheFirstAndStartsAgainAfterTheLast() throws Exception {
        ScrollableTabsActivity tabs = openTabs();
        // Each tab's names in the order the next button steps through them.
        String[][] lists = {{"g0", "g1", "g2"}, {"f0", "f1"}, {"a100", "a200"}, {"a200", "a250"},
                {"a300", "a350"}, {"a400", "a450"}};
        for (int tab = 0; tab < TABS.length; tab++) {
            View view = showTab(tabs, tab).getView();
            ImageView preview = view.findViewById(R.id.image);
            // One click per name walks the whole list starting from its first entry.
            for (String name : lists[tab]) {
                view.findViewById(R.id.click).performClick();
                idleUntil(() -> shows(preview, name));
            }
            // One click past the last entry must bring the first image back.
            view.findViewById(R.id.click).performClick();
            String first = lists[tab][0];
            idleUntil(() -> shows(preview, first));
        }
    }

    @Test
    public void offlineEveryTabShowsTheConnectionDialog() throws Exception {
        ScrollableTabsActivity tabs = openTabs();
        // A null active network makes connectivity checks report the device as offline.
        shadowOf((ConnectivityManager) tabs.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int tab = 0; tab < TABS.length; tab++) {
            showTab(tabs, tab);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Check Internet Connection...", shadowOf(dialog).getMessage().toString());
            assertEquals("Ok", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idling lets the dismissal run before isShowing is checked.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            View view = tabs.getFragmentManager().findFragmentById(R.id.tab_content).getView();
            // While offline, the next button and a language label must still work, and the grid
            // keeps the items loaded earlier.
            view.findViewById(R.id.click).performClick();
            view.findViewById(R.id.english).performClick();
            assertTrue(((GridView) view.findViewById(R.id.gridview)).getCount() > 0);
        }
    }
}
