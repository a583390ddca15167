/*
 * Drives ShowImage end to end against the served items. It covers opening the pager on a chosen
 * item, page changes and interstitial timing, the banners, and the text dialog with font, colour
 * and dragging. It also covers saving and sharing behind storage permission, a failing write, and
 * cropping. Each test opens the tabs first, so the shared item list is loaded, then starts
 * ShowImage with the Key and Index extras a grid would send. Saved files are counted in the
 * app-named folder under external storage, and images are recognised by the colour each served
 * item was painted with.
 */
package com.obroria.goodmorningimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.festival.images.R;
import com.google.android.gms.ads.InterstitialAd;
import com.obroria.goodmorningimage.app.PhotoEditorApplication;
import com.obroria.goodmorningimage.colorpicker.ColorPickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

public class ShowImageTest extends AppHost {

    /**
     * Both storage permissions; Save requests them together, and the share test grants both.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /** ShowImage as a grid opens it, on the item at key among those of that uid. */
    private static ShowImage open(String key, String index) throws InterruptedException {
        // The pager reads the shared list, so that list must be loaded before ShowImage starts.
        openTabs();
        Intent intent = new Intent().putExtra("Key", key).putExtra("Index", index);
        return Robolectric.buildActivity(ShowImage.class, intent).setup().get();
    }

    private static ImageView page(ShowImage show) {
        // The pager's first child page; tests poll it until it shows the image they expect.
        return (ImageView) ((ViewPager) show.findViewById(R.id.myfivepanelpager)).getChildAt(0);
    }

    private static File[] saved(ShowImage show) {
        File[] files = new File(Environment.getExternalStorageDirectory(), show.getString(R.string.app_name)).listFiles();
        // listFiles gives null while the folder does not exist, which counts here as no files.
        return files == null ? new File[0] : files;
    }

    @Test
    public void pagerOpensOnTheTappedImageMovesAndShowsALoadedAdEverySixthChange() throws Exception {
        // Index "0" selects the uid-0 items g0, g1 and g2, and Key "1" picks the second of them,
        // so the pager starts at 1 on g1.
        ShowImage show = open("1", "0");
        ViewPager pager = show.findViewById(R.id.myfivepanelpager);
        assertEquals(1, pager.getCurrentItem());
        idleUntil(() -> shows(page(show), "g1"));
        show.findViewById(R.id.next).performClick();
        assertEquals(2, pager.getCurrentItem());
        idleUntil(() -> shows(page(show), "g2"));
        // Loads an interstitial, then marks it loaded so it is ready to show.
        InterstitialAdManager.loadInterstitial("unit", show);
        InterstitialAd ad = InterstitialAdManager.interstitialAd;
        ad.loaded();
        // Changes 2 to 5 alternate previous and next; with the next already made, that is five
        // page changes, and the ad must not show yet.
        for (int change = 2; change <= 5; change++) {
            show.findViewById(change % 2 == 0 ? R.id.prives : R.id.next).performClick();
        }
        assertSame(ad, InterstitialAdManager.interstitialAd);
        show.findViewById(R.id.prives).performClick();
        // The sixth change shows the ad, which is then no longer loaded, and a new interstitial
        // takes its place.
        assertFalse(ad.isLoaded());
        assertNotSame(ad, InterstitialAdManager.interstitialAd);
    }

    @Test
    public void bannersShowListEntriesTwoAndThreeAndOpenTheirLinks() throws Exception {
        // The banners show entries two and three of the served list, b2 and b3, and a tap opens
        // that entry's url.
        ShowImage show = open("0", "0");
        ImageView banner1 = show.findViewById(R.id.banner1);
        ImageView banner2 = show.findViewById(R.id.banner2);
        idleUntil(() -> shows(banner1, "b2") && shows(banner2, "b3"));
        assertEquals(View.VISIBLE, banner1.getVisibility());
        banner2.performClick();
        assertEquals(Uri.parse("http://apps.example/b3"), shadowOf(show).getNextStartedActivity().getData());
    }

    @Test
    public void textDialogSetsTextFontAndColourAndTheTextCanBeDragged() throws Exception {
        ShowImage show = open("0", "0");
        PhotoEditorApplication app = (PhotoEditorApplication) show.getApplication();
        // More opens the text dialog, whose font spinner has eight entries with the fourth
        // labelled WaterMark.
        show.findViewById(R.id.More).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner fonts = dialog.findViewById(R.id.spinner_text_style);
        assertEquals(8, fonts.getCount());
        TextView row = (TextView) fonts.getAdapter().getView(3, null, fonts);
        assertEquals("WaterMark", row.getText().toString());
        dialog.findViewById(R.id.ibtn_color_text).performClick();
        ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        // The picker's grid is the first child of the dialog content; in palette order, swatch 7
        // is blue.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        swatches.getChildAt(7).performClick();
        assertEquals(Color.BLUE, app.selectedColor);
        assertFalse(picker.isShowing());
        // Idling delivers the spinner's new selection before OK is pressed.
        fonts.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        // OK with empty text only shows a toast and leaves the dialog open.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("Add Some Text...", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_view)).setText(" Hello ");
        // Surrounding spaces are trimmed; the overlay becomes the frame's third child in the
        // chosen colour, and the application keeps the font index.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        TextView overlay = (TextView) ((ViewGroup) show.findViewById(R.id.mainlayout_viewpager)).getChildAt(2);
        assertEquals("Hello", overlay.getText().toString());
        assertEquals(Color.BLUE, overlay.getCurrentTextColor());
        assertEquals(3, app.fontIndex);
        // Reopening the dialog fills in the current text, and Cancel closes it.
        show.findViewById(R.id.More).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals("Hello", ((EditText) again.findViewById(R.id.et_view)).getText().toString());
        again.findViewById(R.id.btn_cancel).performClick();
        assertFalse(again.isShowing());
        // A drag from (100, 100) to (160, 130) must move the overlay 60 px to the right, the same
        // as the finger.
        float x = overlay.getX();
        long now = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 160, 130, 0));
        assertEquals(x + 60, overlay.getX(), 0.5f);
    }

    @Test
    public void saveAsksForStorageThenWritesTheFramedPagerWithItsText() throws Exception {
        ShowImage show = open("0", "0");
        show.findViewById(R.id.wallpape).performClick();
        // With the permissions missing, Save requests both and writes nothing.
        assertEquals(STORAGE.length, shadowOf(show).getLastRequestedPermission().requestedPermissions.length);
        assertEquals(0, saved(show).length);
        shadowOf(show.getApplication()).grantPermissions(STORAGE);
        idleUntil(() -> shows(page(show), "g0"));
        View frame = show.findViewById(R.id.mainlayout_viewpager);
        TextView overlay = (TextView) ((ViewGroup) frame).getChildAt(2);
        // Red text at a large size puts pure red pixels into the saved image.
        overlay.setText("Hi");
        overlay.setTextColor(Color.RED);
        overlay.setTextSize(58f);
        // Layout gives the frame its real size, which the saved PNG must match.
        layout(show);
        show.findViewById(R.id.wallpape).performClick();
        assertEquals("Image Saved to SD Card", ShadowToast.getTextOfLatestToast());
        File[] files = saved(show);
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("image\\d+\\.png"));
        Bitmap png = BitmapFactory.decodeStream(new FileInputStream(files[0]));
        assertEquals(frame.getWidth(), png.getWidth());
        assertEquals(frame.getHeight(), png.getHeight());
        // A point near the left edge at mid height has g0's colour, so the page under the text was
        // captured.
        assertTrue(near(png.getPixel(10, png.getHeight() / 2), colorOf("g0")));
        boolean text = false;
        // Scanning every second pixel must find at least one exact red text pixel.
        for (int y = 0; y < png.getHeight() && !text; y += 2) {
            for (int x = 0; x < png.getWidth() && !text; x += 2) {
                text = png.getPixel(x, y) == Color.RED;
            }
        }
        assertTrue(text);
    }

    @Test
    public void shareAsksForStorageAndGoesOnOnceGranted() throws Exception {
        ShowImage show = open("0", "0");
        // Without permission, Share starts the system permission request.
        show.findViewById(R.id.share).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(show).getNextStartedActivity().getAction());
        shadowOf(show.getApplication()).grantPermissions(STORAGE);
        // Reporting both permissions as granted for request code 10001 carries the share on.
        show.onRequestPermissionsResult(10001, STORAGE, new int[] {0, 0});
        Intent chooser = shadowOf(show).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share image using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is the one file just saved.
        assertEquals(saved(show)[0], new File(stream.getPath()));
    }

    @Test
    public void aWriteThatFailsIsNeitherReportedAsSavedNorShared() throws Exception {
        ShowImage show = open("0", "0");
        shadowOf(show.getApplication()).grantPermissions(STORAGE);
        File folder = new File(Environment.getExternalStorageDirectory(), show.getString(R.string.app_name));
        // A plain file where the folder should be makes the write fail.
        assertTrue(folder.createNewFile());
        show.findViewById(R.id.wallpape).performClick();
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        // After the failed save, Share starts nothing.
        show.findViewById(R.id.share).performClick();
        assertEquals(null, shadowOf(show).getNextStartedActivity());
    }

    @Test
    public void cropCutsTheCaptureToTheMarkedRectangleAndSavesIt() throws Exception {
        ShowImage show = open("0", "0");
        // The rate button saves one capture and starts CropActivity, handing the capture over
        // through CapturedImageHolder.
        show.findViewById(R.id.rate).performClick();
        Intent crop = shadowOf(show).getNextStartedActivity();
        Bitmap capture = CapturedImageHolder.bitmap;
        assertEquals(1, saved(show).length);
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        layout(cropper);
        ImageView image = cropper.findViewById(R.id.crop_image);
        // The image view fits the capture centred and scaled by the smaller ratio, so bitmap point
        // (x, y) sits at left plus x times scale and top plus y times scale.
        float scale = Math.min(image.getWidth() / (float) capture.getWidth(), image.getHeight() / (float) capture.getHeight());
        float left = (image.getWidth() - capture.getWidth() * scale) / 2;
        float top = (image.getHeight() - capture.getHeight() * scale) / 2;
        long now = SystemClock.uptimeMillis();
        // The drag covers bitmap points (20, 10) to (220, 110), so the crop should be 200 by 100
        // starting at (20, 10).
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, left + 20 * scale, top + 10 * scale, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, left + 220 * scale, top + 110 * scale, 0));
        assertEquals(View.VISIBLE, cropper.findViewById(R.id.crop_selection).getVisibility());
        cropper.findViewById(R.id.crop).performClick();
        Bitmap cropped = CapturedImageHolder.bitmap;
        // Rounding while mapping back allows one pixel either way.
        assertEquals(200, cropped.getWidth(), 1);
        assertEquals(100, cropped.getHeight(), 1);
        // Bitmap pixel (21, 11) lands at (1, 1) in the crop, which confirms the offset.
        assertEquals(capture.getPixel(21, 11), cropped.getPixel(1, 1));
        assertSame(cropped, ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap());
        // The crop is saved as a second file beside the capture.
        assertEquals(2, saved(show).length);
    }
}
