/*
 * Displays a swipeable set of images chosen by the uid passed in the launching intent, with an
 * editable text overlay drawn over the pager and two banner images that open links. onCreate
 * copies the matching entries of ScrollableTabsActivity.items into the shared AppState.items,
 * hands that list to a PhotoPagerAdapter and opens the page given by the "Key" extra. Button
 * clicks page through the images, edit the overlay text, or capture the pager container to a PNG
 * that is saved, shared or handed on through CapturedImageHolder. Font and color choices live in
 * PhotoEditorApplication, and the shared interstitial ad is shown on some actions when it has
 * loaded.
 */
package com.obroria.goodmorningimage;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obroria.goodmorningimage.app.PhotoEditorApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.festival.images.R;
import com.myandroid.views.OverlayTouchListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;

public class ShowImage extends AppCompatActivity implements View.OnClickListener,
        View.OnTouchListener {

    /**
     * banner1 and banner2 show entries 2 and 3 of Activity_Home.bannerList and open those entries'
     * "url" values when tapped.
     */
    ImageView mainImage, banner1, banner2;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    Button wallpaperButton, rateButton, moreButton, shareButton, nextButton,
            prevButton;

    int screenWidth, screenHeight;
    /**
     * Views come from layout xml file
     */
    FrameLayout captureLayout, viewPagerContainer;


    /**
     * Used both for requestPermissions and for the AfterPermissionGranted annotation on
     * shareImage, which lets EasyPermissions call shareImage again once this request is granted.
     */
    private final int permissionRequestCode = 10001;
    /**
     * Replaced with a new empty list every time onCreate runs.
     */
    public static ArrayList<HashMap<String, String>> imageList;
    public static boolean isActive = false;
    ViewPager viewPager;
    /**
     * View to show the text being edited
     */
    TextOverlayView overlayText;

    /**
     * Application context
     */
    PhotoEditorApplication app;
    /**
     * Adapter for the ViewPager
     */
    PhotoPagerAdapter pagerAdapter;

    /**
     * Views used in dialog to add Text
     */
    EditText textInput;
    Spinner styleSpinner;
    ImageButton colorButton;
    /**
     * adCounter counts page selections between interstitial attempts; tapCount steps 0, 1 ... 5 on
     * next and previous taps and then wraps to 0.
     */
    int adCounter = 0, tapCount = 0;

    /**
     * Both come from the intent extras as strings and must parse as ints: pageKey is the starting
     * page in the filtered list, pageIndex the uid to filter on.
     */
    String pageKey, pageIndex;
    EditorState editorState = new EditorState();

    JSONArray jsonItems = null;

    /**
     * List of Fonts
     */
    String[] fontFiles = {"font1.ttf",
            "font2.ttf", "font3.ttf", "font4.ttf", "font5.ttf", "font6.ttf",
            "font7.ttf", "font8.ttf",};
    /**
     * Order matters here: the overlay is added to the pager container before any capture can run,
     * and the filter fills AppState.items before the adapter is built on that list. Without
     * extras, the pager, its page listener and the banners are never set up.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showimage);
        isActive = true;
        mainImage = (ImageView) findViewById(R.id.image);

        imageList = new ArrayList<>();

        app = (PhotoEditorApplication) getApplicationContext();


        // instantiate text overlay view
        overlayText = new TextOverlayView(getApplicationContext());

        // mainlayout_viewpager
        viewPagerContainer = (FrameLayout) findViewById(R.id.mainlayout_viewpager);

        // add text overlay view into container
        viewPagerContainer.addView(this.overlayText);

        // The banner1 drawable stands in while loading, for an empty URI and on failure, and
        // loaded images are cached in memory and on disk.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageForEmptyUri(R.drawable.banner1);
        builder.showImageOnFail(R.drawable.banner1);
        builder.showImageOnLoading(R.drawable.banner1);

        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        displayOptions=builder.build();

        wallpaperButton = (Button) findViewById(R.id.wallpape);
        rateButton = (Button) findViewById(R.id.rate);
        moreButton = (Button) findViewById(R.id.More);
        shareButton = (Button) findViewById(R.id.share);
        nextButton = (Button) findViewById(R.id.next);
        prevButton = (Button) findViewById(R.id.prives);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        banner1 = (ImageView) findViewById(R.id.banner1);
        banner2 = (ImageView) findViewById(R.id.banner2);

        banner1.setOnClickListener(this);
        banner2.setOnClickListener(this);


        // Same view as viewPagerContainer, so a capture includes the overlay text added to it.
        captureLayout = (FrameLayout) findViewById(R.id.mainlayout_viewpager);

        wallpaperButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        Bundle extras = getIntent().getExtras();
        System.out.println("kkkkkkkkkkkkkkkkkkkk");

        if (extras != null) {

            pageKey = extras.getString("Key");
            pageIndex = extras.getString("Index");
            System.out.println("llllll------->>>>>" + pageKey + "--------ll------" + pageIndex);
            filterImagesByUid();
            System.out.println("llllllkkk------->>>>>" + pageKey + "--------ll------" + AppState.items.size() );
            viewPager = (ViewPager) findViewById(R.id.myfivepanelpager);
            pagerAdapter = new PhotoPagerAdapter(this, AppState.items);

            viewPager.setAdapter(pagerAdapter);
            // The "Key" extra indexes the filtered list, and ViewPager clamps an out-of-range
            // value to the nearest page.
            viewPager.setCurrentItem(Integer.parseInt(pageKey));

            // set on page change listener
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    System.out.println("fdfdfdfdfdffddfd");
                    // Each selection that finds the counter below 5 raises it. The selection that
                    // finds it at 5 shows the ad if one is loaded and resets it, so from a fresh
                    // start the sixth, twelfth and so on page changes try to show an ad.
                    if(adCounter==5){
                        if (InterstitialAdManager.interstitialAd!=null && InterstitialAdManager.interstitialAd.isLoaded()) {
                            InterstitialAdManager.interstitialAd.show();
                        }
                        adCounter=0;}
                else
                    adCounter++;
                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Connected means only that an active network is reported; without one the banners are
            // not requested and keep their layout visibility.
            boolean isConnected = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo() != null;
            if (isConnected) {

                // Needs at least four entries in bannerList; the URL is imageBaseUrl followed by
                // the "name" of entry 2.
                imageLoader.displayImage(Activity_Home.imageBaseUrl
                        + Activity_Home.bannerList
                        .get(2).get("name")
                        .toString(), banner1, displayOptions, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingCancelled(String imageUri,
                                               View view) {
                        super.onLoadingCancelled(imageUri, view);
                        banner1.setVisibility(View.GONE);
                    }

                    @Override
            public void onLoadingComplete(String imageUri,
                                              View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        banner1.setVisibility(View.VISIBLE);
                    }

                    @Override
            public void onLoadingFailed(String imageUri,
                                           View view,
                                           FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        banner1.setVisibility(View.GONE);
                    }

                    // The banner is hidden as soon as loading starts, so the loading placeholder
                    // is not seen. Only onLoadingComplete makes it visible, and cancel or failure
                    // leave it gone.
                    @Override
            public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                        banner1.setVisibility(View.GONE);

                    }
                });

                // Same scheme as banner1, using bannerList entry 3.
                imageLoader.displayImage(Activity_Home.imageBaseUrl
                        + Activity_Home.bannerList
                        .get(3).get("name")
                        .toString(), banner2, displayOptions, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingCancelled(String imageUri,
                                               View view) {
                        super.onLoadingCancelled(imageUri, view);
                        banner2.setVisibility(View.GONE);
                    }

                    @Override
            public void onLoadingComplete(String imageUri,
                                              View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        banner2.setVisibility(View.VISIBLE);
                    }

                    @Override
            public void onLoadingFailed(String imageUri,
                                           View view,
                                           FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        banner2.setVisibility(View.GONE);
                    }

                    @Override
            public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                        banner2.setVisibility(View.GONE);

                    }
                });
            }
        }
    }
    /**
     * Saves a capture first and shares that file through a chooser. Without storage permission it
     * asks for it instead, and the annotation reruns this method when the grant arrives.
     */
    @pub.devrel.easypermissions.AfterPermissionGranted(permissionRequestCode)
    private void shareImage() {
        final String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
        if (pub.devrel.easypermissions.EasyPermissions.hasPermissions(ShowImage.this, perms)) {
            File imageFile = saveScreenshot();
            // A failed write has already shown a toast, so nothing is shared.
            if (imageFile == null) {
                return;
            }
            Intent shareImageIntent = new Intent(Intent.ACTION_SEND);
            // The shared stream is a file: URI to the PNG just written.
            Uri imageUri = Uri.fromFile(imageFile);
            shareImageIntent.setType("image/*");
            shareImageIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(Intent.createChooser(shareImageIntent,
                    "Share image using"));
        }
        else {
            pub.devrel.easypermissions.EasyPermissions.requestPermissions(ShowImage.this, "Give storage permission to share or download image",
                    permissionRequestCode, perms);
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions match the request code and invoke the
        // AfterPermissionGranted method.
        pub.devrel.easypermissions.EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Rebuilds AppState.items in place from ScrollableTabsActivity.items, keeping source order and
     * the same map objects. uids compare as ints, so with pageIndex "3" the uids "3" and "03"
     * match and "5" does not. A uid or pageIndex that is not numeric throws NumberFormatException.
     */
    private void filterImagesByUid() {
        AppState.items.clear();
        for (int i = 0; i < ScrollableTabsActivity.items.size(); i++) {
            if (Integer.parseInt(ScrollableTabsActivity.items.get(i).get("uid")) == Integer
                    .parseInt(pageIndex)) {
                AppState.items.add(ScrollableTabsActivity.items.get(i));

            }
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed.
        return false;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Draws the pager container into a bitmap of its current size and writes it as /<external
     * storage>/<app name>/image<millis>.png, for example image1700000000000.png. Returns null when
     * the write fails.
     */
    private File saveScreenshot() {
        Calendar c = Calendar.getInstance();
        Bitmap captureView;

        // Sized to the container's current width and height, so it must run after layout.
        // ARGB_8888 takes four bytes per pixel, so a 1080 by 1500 capture is about 6.5 MB.
        captureView = Bitmap.createBitmap(captureLayout.getWidth(),
                captureLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(captureView);
        captureLayout.draw(canvas);
        CapturedImageHolder.bitmap = null;
        // The held bitmap is what the rate button checks before opening CropActivity.
        CapturedImageHolder.bitmap = captureView;

        String applicationName = getResources().getString(R.string.app_name);
        String baseDir = Environment.getExternalStorageDirectory().toString();
        // The folder is the external storage root plus the app_name string; if the folder can't be
        // made, the write below fails into the catch.
        String folderPath = baseDir + "/" + applicationName;
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // Names come from the current time in milliseconds, so two saves in the same millisecond
        // write the same file.
        File file = new File(folder, "image" + c.getTimeInMillis() + ".png");
        // A write that fails is told to the user, and no file is returned.
        try (OutputStream fOut = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value of 100; try-with-resources closes the
            // stream.
            captureView.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
            return null;
        }
        // The scan request is made once the file has been written.
        MediaScannerConnection.scanFile(ShowImage.this,
                new String[]{file.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {

                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }


                });
        Toast.makeText(this, "Image Saved to SD Card", Toast.LENGTH_SHORT)
                .show();
        return file;
    }
    /**
     * Views are told apart by reference against the fields set in onCreate.
     */
    @Override
    public void onClick(View v) {

        if (v == prevButton) {
            if (tapCount == 5) {
                tapCount = 0;
            } else {
                tapCount++;
            }
            // On the first page this asks for -1, which ViewPager clamps to 0, so nothing moves.
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);

        }  else if (v == banner1) {

            // Opens the "url" of entry 2 with whatever app handles ACTION_VIEW for it; banner2
            // does the same with entry 3.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Activity_Home.bannerList
                    .get(2).get("url").toString())));

        } else if (v == banner2) {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Activity_Home.bannerList
                    .get(3).get("url").toString())));

        }  else if (v == moreButton) {

            // A new dialog is built on every tap. It can't be cancelled by back or by an outside
            // touch, so only Cancel or OK with non-empty text close it.
            final Dialog dialog = new Dialog(ShowImage.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.text_custom_dialog);

            dialog.setCancelable(false);
            textInput = (EditText) dialog.findViewById(R.id.et_view);
            // Prefilled with the overlay's current text, trimmed.
            textInput.setText(""+overlayText.getText().toString().trim());
            dialog.setTitle("Text Appearance");
            dialog.show();
            styleSpinner = (Spinner) dialog.findViewById(R.id.spinner_text_style);
            colorButton = (ImageButton) dialog.findViewById(R.id.ibtn_color_text);

            // Each spinner row previews its font, and the row position doubles as the index into
            // fontFiles.
            FontAdapter adapter = new FontAdapter(ShowImage.this,
                    fontFiles);
            styleSpinner.setAdapter(adapter);
            styleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int position, long id) {

                    // Stored at once in the application, so a font chosen here stays chosen after
                    // Cancel and is applied on a later OK.
                    app.fontIndex = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
            colorButton.setBackgroundColor(app.selectedColor);
            colorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The picker writes app.selectedColor and the swatch as soon as a color is
                    // picked; the overlay only takes the color when OK is pressed.
                    com.obroria.goodmorningimage.colorpicker.ColorPickerDialog cpd = new com.obroria.goodmorningimage.colorpicker.ColorPickerDialog(
                            ShowImage.this,
                            app.selectedColor,
                            new com.obroria.goodmorningimage.colorpicker.ColorPickerDialog.OnColorSelectedListener() {
                                public void colorSelected(int color) {

                                    app.selectedColor =color;
                                    colorButton.setBackgroundColor(color);
                                }
                            });

                    cpd.show();

                }

            });
            Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ad is shown before the text is checked, so it can appear even when the
                    // empty-text toast follows.
                    if(InterstitialAdManager.interstitialAd!=null && InterstitialAdManager.interstitialAd.isLoaded()){

                       InterstitialAdManager.interstitialAd.show();
                    }
                    // set selected color
                    overlayText.setTextColor(app.selectedColor);


                    // set selected font
                    Typeface typefaceSelected = Typeface.createFromAsset(
                            getAssets(), fontFiles[app.fontIndex]);
                    // The font is loaded from assets on each OK, indexed by app.fontIndex.
                    overlayText.setTypeface(typefaceSelected);

                    // set user entered text
                    String userText = textInput.getText().toString().trim();
                    // Color and font were applied above, so an empty entry still changes them
                    // while the dialog stays open with a toast.
                    if (userText.length() > 0) {
                        overlayText.setText(userText);
                        dialog.dismiss();
                    } else {
                        Toast.makeText(ShowImage.this, "Add Some Text...",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Size and the touch listener are set when the dialog opens, not on OK, and each open
            // replaces the listener with a new one.
            overlayText.setTextSize(58f);
            overlayText.setOnTouchListener(new OverlayTouchListener());

        } else if (v == rateButton) {
            // Capturing also writes the PNG file; the crop screen opens only if a bitmap is held,
            // which it is even when the write fails.
            saveScreenshot();
            if (null != CapturedImageHolder.bitmap) {
                Intent editTab = new Intent(ShowImage.this, CropActivity.class);
                startActivity(editTab);

            }

        } else if (v == nextButton) {
            if (tapCount == 5) {
                tapCount = 0;
            } else {
                tapCount++;
            }

            System.out.println("=========");
            // On the last page ViewPager clamps the target, so nothing moves.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);

        } else if (v == shareButton) {
            shareImage();

        } else if (v == wallpaperButton) {
            // The ad is shown before saving. With permission the capture is written at once;
            // otherwise storage permission is requested with the same code that sharing uses.
            if (InterstitialAdManager.interstitialAd!=null && InterstitialAdManager.interstitialAd.isLoaded()) {
                InterstitialAdManager.interstitialAd.show();
            }
            final String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
            if (pub.devrel.easypermissions.EasyPermissions.hasPermissions(ShowImage.this, perms)) {
                saveScreenshot();
            }
            else {
                pub.devrel.easypermissions.EasyPermissions.requestPermissions(ShowImage.this, "Give storage permission to share or download image",
                        permissionRequestCode, perms);
            }
        }

    }

    /**
     * Spinner adapter over the font file names. Both the closed spinner and its dropdown rows show
     * a fixed sample word in that row's font rather than the file name.
     */
    public final class FontAdapter extends
            ArrayAdapter<String> {

        public FontAdapter(Context context, String objects[]) {

            super(context, R.layout.spinner_row, objects);

        }

        @Override
        public View getDropDownView(int position, View cnvtView,
                                    ViewGroup prnt) {
            return getCustomView(position, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, prnt);
        }

        /**
         * Inflates a new row and loads the typeface from assets on every call, ignoring any view
         * offered for reuse.
         */
        private View getCustomView(int position, ViewGroup parent) {

            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.spinner_row,
                    parent, false);
            TextView main_text = (TextView) mySpinner
                    .findViewById(R.id.textView1);

            main_text.setText("WaterMark");
            Typeface typefaceSelected = Typeface.createFromAsset(
                    getAssets(), fontFiles[position]);
            main_text.setTypeface(typefaceSelected);
            return mySpinner;
        }

    }
}
