/*
 * Shows a grid of product images taken from ScrollableTabsActivity.allItems, keeping the entries
 * whose uid parses to 0. Creating the view replaces AppState.filteredItems with a fresh list,
 * makes the static imageList point to it and gives it to ProductGridAdapter. When a network is
 * connected, loadProducts fills the list; otherwise a dialog is shown and the grid stays empty.
 * Images load through the ImageLoader singleton from imageBaseUrl plus each entry's name. The
 * button cycles a preview through imageList, each language label refills the list and refreshes
 * the grid, and tapping a grid image starts ShowImage with its position.
 */
package com.obroria.goodmorningimage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.festival.images.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class ProductGridFragment2 extends android.support.v4.app.h implements View.OnClickListener {

    ImageLoader imageLoader;
    GridView gridView;
    EditorState imageHelper = new EditorState();
    /**
     * Set to 0, 1 or 2 by the English, Hindi and Gujarati labels in onClick.
     */
    int selectedLanguage = 0;

    private static String productsUrl = "http://images.example/gallery/get_all_products.php";
    /**
     * Prefix for every image URL in this fragment: the grid and the preview both append the
     * entry's name to it.
     */
    public static String imageBaseUrl = "http://images.example/gallery/image/";

    JSONArray jsonArray = null;
    /**
     * Static and shared: AppState.filteredItems under another name, set each time the view is built.
     */
    public static ArrayList<HashMap<String, String>> imageList;

    ProductGridAdapter adapter;

    /**
     * ProductGridAdapter, an inner class, reads this for every row, so it is built before the
     * adapter is set.
     */
    DisplayImageOptions options;

    FrameLayout bottomAdContainer;

    TextView englishLabel;
    TextView hindiLabel;
    TextView gujaratiLabel;

    /** The entry the preview shows, -1 before the first press. */
    int currentIndex = -1;

    Button clickButton;
    ImageView previewImage;


    public ProductGridFragment2() {
        // Required empty public constructor
    }


    @Override
    public final void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

    }


    @Override
    @SuppressWarnings("deprecation")
    public final View a(LayoutInflater inflater, final ViewGroup container) {

        View rootView = inflater.inflate(R.layout.all_products, container, false);

        imageLoader = ImageLoader.getInstance();

        imageLoader.init(ImageLoaderConfiguration.createDefault(b()));


        // Fresh shared list: imageList and the adapter below hold this same object, which
        // loadProducts clears and refills in place.
        AppState.filteredItems = new ArrayList<HashMap<String, String>>();
        imageList = AppState.filteredItems;

        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageForEmptyUri(R.drawable.image1);
        optionsBuilder.showImageOnFail(R.drawable.image1);
        optionsBuilder.showImageOnLoading(R.drawable.image1);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        // The placeholder image1 covers loading, failure and an empty URI, and RGB_565 halves
        // bitmap memory compared with ARGB_8888.
        options = optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();

        AppState.screenWidth = c().getDisplayMetrics().widthPixels;
        AppState.screenHeight = c().getDisplayMetrics().heightPixels;

        gridView = (GridView) rootView.findViewById(R.id.gridview);

        bottomAdContainer = (FrameLayout) rootView.findViewById(R.id.Bottom_add);

        englishLabel = (TextView) rootView.findViewById(R.id.english);
        hindiLabel = (TextView) rootView.findViewById(R.id.hindi);
        gujaratiLabel = (TextView) rootView.findViewById(R.id.gujrati);

        englishLabel.setOnClickListener(this);
        gujaratiLabel.setOnClickListener(this);
        hindiLabel.setOnClickListener(this);

        previewImage = (ImageView) rootView.findViewById(R.id.image);
        clickButton = (Button) rootView.findViewById(R.id.click);
        clickButton.setOnClickListener(this);

        ConnectivityManager cm = (ConnectivityManager) b().getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isNetworkAvailable = cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();

        // The adapter is created on both paths, so the label clicks find it offline too. It holds
        // filteredItems by reference. loadProducts refills that same object, so
        // notifyDataSetChanged is enough to show new contents.
        adapter = new ProductGridAdapter(b().getApplicationContext(), AppState.filteredItems);
        gridView.setAdapter(adapter);
        if (isNetworkAvailable == true) {
            // Load product items list here
            loadProducts();
        } else {
            // When offline, nothing is loaded and the dialog only dismisses itself, so the grid
            // shows the empty list.
            AlertDialog.Builder builder = new AlertDialog.Builder(b());
            builder.setMessage("Check Internet Connection...");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Get the AlertDialog from create()
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        return rootView;
    }


    @Override
    public final void a(Activity activity) {
        super.a(activity);
    }

    @Override
    public final void n() {
        super.n();
    }

    @Override
    public final void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);
    }


    /**
     * Static: it clears AppState.filteredItems and appends the matching entries of
     * ScrollableTabsActivity.allItems in their order, adding the same map objects. Example: uids
     * "0", "00" and "7" keep the first two, since both of those parse to 0. A uid that is not a
     * decimal integer makes parseInt throw NumberFormatException.
     */
    private static void loadProducts() {
        AppState.filteredItems.clear();
        for (int i = 0; i < ScrollableTabsActivity.allItems.size(); i++) {
            // product items have uid = 0
            if (Integer.parseInt(ScrollableTabsActivity.allItems.get(i).get(
                    "uid")) == 0) {
                AppState.filteredItems.add(ScrollableTabsActivity.allItems.get(i));
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // The preview shows the entries in turn from the first, and starts again after the last.
        if (v == clickButton && !imageList.isEmpty()) {
            // Example with four entries: presses move currentIndex from -1 to 0, 1, 2, 3 and back
            // to 0; the isEmpty check keeps the size in the modulo above zero.
            currentIndex = (currentIndex + 1) % imageList.size();
            imageLoader.displayImage(imageBaseUrl + imageList.get(currentIndex).get("name").toString(), previewImage);
        } else if (v == englishLabel) {
            selectedLanguage = 0;

            loadProducts();

            // notifyDataSetChanged is enough because the adapter holds the same list object that
            // loadProducts refilled.
            adapter.notifyDataSetChanged();
        } else if (v == hindiLabel) {
            selectedLanguage = 1;

            loadProducts();

            adapter.notifyDataSetChanged();

        } else if (v == gujaratiLabel) {
            selectedLanguage = 2;

            loadProducts();

            adapter.notifyDataSetChanged();
        }

    }


    /**
     * BaseAdapter over maps that each need a "name" key; getView calls toString on that value, so
     * a missing name throws NullPointerException.
     */
    public final class ProductGridAdapter extends BaseAdapter {

        private Context context;
        ArrayList<HashMap<String, String>> data;
        LayoutInflater inflater;

        public ProductGridAdapter(Context context, ArrayList<HashMap<String, String>> items) {

            this.context = context;
            data = items;
            // The inflater comes from the context passed in, which the fragment supplies as
            // b().getApplicationContext().
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ProductViewHolder holder;


            // A row is inflated only when no recycled view is offered; otherwise the holder saved
            // as its tag is reused, so findViewById runs once per row view.
            if (convertView == null) {
                holder = new ProductViewHolder();
                convertView = inflater.inflate(R.layout.list_item, null);

                holder.image = (ImageView) convertView.findViewById(R.id.image);

                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.loading);

                convertView.setTag(holder);
            } else {
                holder = (ProductViewHolder) convertView.getTag();
            }


            // The listener captures this holder, so the callbacks toggle the progress bar of the
            // row view that is loading, even after recycling.
            final ProductViewHolder finalHolder = holder;
            ImageLoader.getInstance().displayImage(imageBaseUrl + data.get(position).get("name").toString(), holder.image, options,
                    new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            super.onLoadingCancelled(imageUri, view);
                            finalHolder.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            finalHolder.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                      FailReason failReason) {
                            super.onLoadingFailed(imageUri, view, failReason);
                            finalHolder.progressBar.setVisibility(View.GONE);

                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            super.onLoadingStarted(imageUri, view);
                            finalHolder.progressBar.setVisibility(View.VISIBLE);
                        }
                    });


            // A new listener is set on every bind and replaces the previous one, so a tap always
            // sends the position bound last.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String str = position + "";

                    Intent intent = new Intent(ProductGridFragment2.this.b(),
                            ShowImage.class);
                    // The position is sent as a decimal string under Key, and Index is always "0";
                    // then overridePendingTransition on b() sets no enter animation and
                    // righttoleft as the exit animation.
                    intent.putExtra("Key", str);
                    intent.putExtra("Index", "0");
                    ProductGridFragment2.this.a(intent);
                    ProductGridFragment2.this.b().overridePendingTransition(0,
                            R.anim.righttoleft);
                }
            });

            return convertView;
        }
    }

    /**
     * Per-row cache of the image and progress views, kept as the row view's tag.
     */
    public static final class ProductViewHolder {
        ImageView image;
        ProgressBar progressBar;
    }
}
