package com.obroria.goodmorningimage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import server.ImageServer;

/**
 * The start: Robolectric as the app's host. It serves the sample data of stubs/data through the
 * server stand-in, points the app's network at it with the proxy setting, launches the launcher
 * activity, lets each activity's timers run and launches whatever it starts, printing every activity
 * reached and writing a screenshot of it to target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The paths are relative to the working directory.
        ImageServer server = new ImageServer(new File("stubs/data/products.json"), new File("stubs/data/images"));
        server.useAsProxy();
        File screenshots = new File("target/screenshots");
        screenshots.mkdirs();
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName("com.festival.images", SplashScreen.class.getName());
            // The loop ends when an activity starts nothing. An app that keeps starting activities
            // never ends it.
            for (int step = 1; intent != null; step++) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                // One second lets the first timers and network answers run before the screenshot.
                runTimers(1);
                File png = new File(screenshots, step + "-" + type.getSimpleName() + ".png");
                screenshot(activity, png);
                System.out.println("reached " + type.getName() + ", screenshot " + png);
                // Four seconds outlasts the splash timers, which SplashTest bounds at 3000 ms.
                runTimers(4);
                intent = shadowOf(activity).getNextStartedActivity();
            }
        } finally {
            server.stop();
        }
    }

    /** Lets the main thread's timers run for that many seconds, and the network answer meanwhile. */
    private static void runTimers(int seconds) throws InterruptedException {
        for (int tenth = 0; tenth < seconds * 10; tenth++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // idleFor only moves the fake clock. The real sleep gives the server and network
            // threads time to answer. For example, runTimers(4) is 40 steps: 4 s of looper time
            // and about 0.8 s of real waiting.
            Thread.sleep(20);
        }
    }

    private static void screenshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Laid out at the display's pixel size, which is 720 x 1280 at this config, so that the
        // drawing covers the whole screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
