package com.obroria.goodmorningimage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.festival.images.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import server.ImageServer;

/**
 * Hosts the app for a test: serves the test's own items through the server stand-in on loopback,
 * reached through the proxy setting, and drives the main looper while the network answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppHost {

    /** uid and image name of each served item; its app name is "App" + uid. */
    static final String[][] ITEMS = {{"0", "g0"}, {"0", "g1"}, {"2", "b2"}, {"3", "b3"}, {"0", "g2"},
            {"1", "f0"}, {"1", "f1"}, {"100", "a100"}, {"200", "a200"}, {"250", "a250"}, {"300", "a300"},
            {"350", "a350"}, {"400", "a400"}, {"450", "a450"}, {"500", "a500"}};

    /**
     * A fresh folder for each test, deleted afterwards together with the images and list served
     * from it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    ImageServer server;

    @Before
    public void serve() throws Exception {
        // Every item is served with an image in a colour of its own, so a view's centre pixel
        // tells which image it shows.
        JSONArray list = new JSONArray();
        File images = folder.newFolder("images");
        for (int i = 0; i < ITEMS.length; i++) {
            list.put(new JSONObject().put("uid", ITEMS[i][0]).put("name", ITEMS[i][1] + ".png")
                    .put("appname", "App" + ITEMS[i][0]).put("url", "http://apps.example/" + ITEMS[i][1]));
            // Solid 40x40 images, so any pixel of them has the item's colour.
            Bitmap image = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            image.eraseColor(colorOf(ITEMS[i][1]));
            try (OutputStream out = new FileOutputStream(new File(images, ITEMS[i][1] + ".png"))) {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        File data = folder.newFile("products.json");
        Files.write(data.toPath(), list.toString().getBytes(StandardCharsets.UTF_8));
        server = new ImageServer(data, images);
        // Routed through the proxy, the app's fixed server addresses reach the local server.
        server.useAsProxy();
    }

    @After
    public void stopServing() {
        // Stops serving and resets the statics the app keeps across activities, so no list, loader
        // or ad carries over into the next test.
        server.stop();
        ImageLoader.getInstance().destroy();
        ScrollableTabsActivity.allItems.clear();
        InterstitialAdManager.interstitialAd = null;
    }

    /** A colour of its own for each served image. */
    static int colorOf(String name) {
        for (int i = 0; i < ITEMS.length; i++) {
            if (ITEMS[i][1].equals(name)) {
                // Index i gives (16i, 255-16i, 255). For example, g0 is (0,255,255) and b2 at
                // index 2 is (32,223,255). With 15 items, red stays at most 224.
                return Color.rgb(16 * i, 255 - 16 * i, 255);
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** Whether the two colours match, within what RGB_565 keeps. */
    static boolean near(int color, int expected) {
        // A difference under 6 per channel absorbs the rounding. Different items differ by 16 in
        // red, so they never match each other.
        return Math.abs(Color.red(color) - Color.red(expected)) < 6
                && Math.abs(Color.green(color) - Color.green(expected)) < 6
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 6;
    }

    /** Whether the view shows the served image of that name. */
    static boolean shows(ImageView view, String name) {
        // False while no bitmap is set, so idleUntil keeps waiting.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return near(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2), colorOf(name));
    }

    /** Runs the main looper until done, while the server answers on other threads. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds with a 10 ms sleep each, about 5 s plus the idling, before the
        // assertion fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // Idling runs posted main-thread work, such as the runOnUiThread callback from the
            // load thread.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Lays the activity's views out again at the screen's size. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // 720x1280 px is 360x640 dp at xhdpi's density 2, the configured screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** ScrollableTabsActivity once its list has arrived and its tabs stand. */
    static ScrollableTabsActivity openTabs() throws InterruptedException {
        ScrollableTabsActivity tabs = Robolectric.buildActivity(ScrollableTabsActivity.class).setup().get();
        ViewGroup buttons = tabs.findViewById(R.id.tabs);
        // Six buttons mean showTabs has run, so the list has arrived.
        idleUntil(() -> buttons.getChildCount() == 6);
        return tabs;
    }

    /** Taps the tab and returns its fragment, laid out. */
    static Fragment showTab(ScrollableTabsActivity tabs, int tab) {
        ((ViewGroup) tabs.findViewById(R.id.tabs)).getChildAt(tab).performClick();
        // commit is asynchronous, so this makes the fragment exist before it is looked up.
        tabs.getFragmentManager().executePendingTransactions();
        layout(tabs);
        return tabs.getFragmentManager().findFragmentById(R.id.tab_content);
    }
}
