/*
 * Shows a grid of images and a grid of ad tiles, both built from one shared filtered list.
 * Creating the view replaces AppState.filteredItems with a fresh list, which imageList and the
 * grid adapter then share. When a network is connected, loadAdItems fills that list from
 * ScrollableTabsActivity1.allItems, and loadAds then copies each entry's appname, name and url
 * into three parallel lists behind the ad RecyclerView. Both grids load images through the
 * ImageLoader singleton from ScrollableTabsActivity1.imageBaseUrl plus the entry's name. The
 * button steps a preview through imageList, each language label refills the list and refreshes the
 * grid, and tapping a grid image or an ad tile starts an activity.
 */
package com.obroria.goodmorningimage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obroria.goodmorningimage.commonclasses.ScreenDimensions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.festival.images.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public final class ImageGridFragment extends android.support.v4.app.h implements View.OnClickListener {

    /**
     * ImageLoader singleton, initialised with a default configuration each time the view is
     * created; onClick uses it for the preview, while the adapters call ImageLoader.getInstance()
     * directly.
     */
    ImageLoader imageLoader;
    GridView gridView;
    EditorState imageHelper = new EditorState();
    /**
     * Set to 0, 1 or 2 by the English, Hindi and Gujarati labels in onClick.
     */
    int selectedLanguage = 0;
    JSONArray jsonArray = null;
    /**
     * This list is static, so every instance shares it: AppState.filteredItems under another name,
     * set each time the view is created.
     */
    public static ArrayList<HashMap<String, String>> imageList;
    ImageGridAdapter adapter;
    /**
     * Display settings built during view creation; both adapters read this field for every row, so
     * it must be built before either grid first binds.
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

    /**
     * Parallel lists filled together by loadAds: index i of adAppNames, adNames and adUrls
     * describes the same filteredItems entry, and AdsGridAdapter and AdViewHolder read them by the
     * same position.
     */
    ArrayList<String> adNames = new ArrayList<String>();
    ArrayList<String> adAppNames = new ArrayList<String>();
    ArrayList<String> adUrls = new ArrayList<String>();
    /**
     * Number of ad tiles per row in the GridLayoutManager built by loadAds.
     */
    private int adColumns = 3;
    RecyclerView adsRecycler;

   
    public ImageGridFragment() {
        // Required empty public constructor
    }


    @Override
    public final void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

    }


    @Override
    @SuppressWarnings("deprecation")
    public final View a(LayoutInflater inflater, final ViewGroup container) {

        View rootView = inflater.inflate(R.layout.all_products1, container, false);

        imageLoader = ImageLoader.getInstance();

        imageLoader.init(ImageLoaderConfiguration.createDefault(b()));


        // A new list replaces the shared one, and imageList and adapter.data are then pointed at
        // it, so all three names reach one object; loadAdItems later clears and refills that
        // object in place instead of replacing it.
        AppState.filteredItems = new ArrayList<HashMap<String, String>>();
        imageList = AppState.filteredItems;

        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageForEmptyUri(R.drawable.image1);
        optionsBuilder.showImageOnFail(R.drawable.image1);
        optionsBuilder.showImageOnLoading(R.drawable.image1);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        // The placeholder image1 is shown while loading, on failure and for an empty URI; RGB_565
        // stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving the memory of cached
        // bitmaps.
        options = optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();

        // These are static AppState fields, overwritten each time a view is created.
        AppState.screenWidth = c().getDisplayMetrics().widthPixels;
        AppState.screenHeight = c().getDisplayMetrics().heightPixels;

        gridView = (GridView) rootView.findViewById(R.id.gridview);

        bottomAdContainer = (FrameLayout) rootView.findViewById(R.id.Bottom_add);

        englishLabel = (TextView) rootView.findViewById(R.id.english);
        hindiLabel = (TextView) rootView.findViewById(R.id.hindi);
        gujaratiLabel = (TextView) rootView.findViewById(R.id.gujrati);

        adsRecycler = (RecyclerView) rootView.findViewById(R.id.recyler_grid_ads);

        englishLabel.setOnClickListener(this);
        gujaratiLabel.setOnClickListener(this);
        hindiLabel.setOnClickListener(this);

        previewImage = (ImageView) rootView.findViewById(R.id.image);
        clickButton = (Button) rootView.findViewById(R.id.click);
        clickButton.setOnClickListener(this);

        ConnectivityManager cm = (ConnectivityManager) b().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected active network counts as online. No request is made to confirm it.
        boolean isNetworkAvailable = cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
        // The image adapter is created offline too, so the language labels find it.
        adapter = new ImageGridAdapter();
        // All three fields must be set before the grid first calls getView, which reads data and
        // inflater and uses parentFragment for options and for starting the image activity on tap.
        adapter.parentFragment = this;
        adapter.data = AppState.filteredItems;
        adapter.inflater = inflater;
        gridView.setAdapter(adapter);

        if (isNetworkAvailable == true) {
            // Load ad items list here
            loadAdItems();

            // loadAds copies from AppState.filteredItems, so it has to run after loadAdItems has
            // filled it.
            loadAds();


        } else {
            // When offline, neither list is loaded, so the grid stays on the empty list created
            // above and the ad RecyclerView never gets an adapter.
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
     * Static, so it works only on static lists: it clears AppState.filteredItems and appends
     * matching entries of ScrollableTabsActivity1.allItems in their original order, adding the
     * same map objects rather than copies. Example: uids 5, 200, 299 and 300 keep only the 200 and
     * 299 entries. A uid that is not a decimal integer makes Integer.parseInt throw
     * NumberFormatException, which is not caught here.
     */
    private static void loadAdItems() {
        AppState.filteredItems.clear();
        for (int i = 0; i < ScrollableTabsActivity1.allItems.size(); i++) {
            // Ad items have uid numbers in range 200 to 299
            if (Integer.parseInt(ScrollableTabsActivity1.allItems.get(i).get(
                    "uid")) >= 200 && Integer.parseInt(ScrollableTabsActivity1.allItems.get(i).get(
                    "uid")) < 300) {
                AppState.filteredItems.add(ScrollableTabsActivity1.allItems.get(i));
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // The first press shows the first entry; after the last, the list starts again.
        if (v == clickButton && !imageList.isEmpty()) {
            // Example with three entries: presses move currentIndex from -1 to 0, 1, 2 and then
            // back to 0; the isEmpty check above keeps the modulo from dividing by zero.
            currentIndex = (currentIndex + 1) % imageList.size();
            // Called without options, so the loader's default display options apply here rather
            // than the placeholders built in options.
            imageLoader.displayImage(ScrollableTabsActivity1.imageBaseUrl + imageList.get(currentIndex).get("name").toString(), previewImage);
        } else if (v == englishLabel) {
            // Each label stores its index and reloads the list; notifyDataSetChanged is enough
            // because the adapter holds the same list object that loadAdItems refills.
            selectedLanguage = 0;

            loadAdItems();

            adapter.notifyDataSetChanged();
        } else if (v == hindiLabel) {
            selectedLanguage = 1;

            loadAdItems();

            adapter.notifyDataSetChanged();

        } else if (v == gujaratiLabel) {
            selectedLanguage = 2;

            loadAdItems();

            adapter.notifyDataSetChanged();
        }

    }


    /**
     * GridView adapter over maps keyed by "name". The fragment sets its data, inflater and
     * parentFragment fields when it creates it.
     */
    public final class ImageGridAdapter extends BaseAdapter {

        ImageGridFragment parentFragment;

        ArrayList<HashMap<String, String>> data;
        LayoutInflater inflater;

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
            ViewHolder holder;


            // A row is inflated only when no recycled view is offered; otherwise the holder saved
            // as the view's tag is reused, so findViewById runs once per row view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.list_item, null);

                holder.image = (ImageView) convertView.findViewById(R.id.image);

                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.loading);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // The listener captures this holder; because a recycled row view keeps its holder, the
            // callbacks toggle the progress bar of whichever row is loading.
            final ViewHolder finalHolder = holder;
            // The progress bar is shown when loading starts and hidden on completion, failure and
            // cancellation, so every ending path hides it again.
            ImageLoader.getInstance().displayImage(ScrollableTabsActivity1.imageBaseUrl + data.get(position).get("name").toString(), holder.image, parentFragment.options,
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

            // A new listener is set on every bind and replaces the one from the row's earlier
            // position, so a tap always uses the position bound last.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is sent as a decimal string under Key, and Index is always "0";
                    // after parentFragment.a(intent), overridePendingTransition on b() sets no
                    // enter animation and righttoleft as the exit animation.
                    String str = position + "";

                    Intent intent = new Intent(parentFragment.b(),
                            ShowImage.class);
                    intent.putExtra("Key", str);
                    intent.putExtra("Index", "0");
                    parentFragment.a(intent);
                    parentFragment.b().overridePendingTransition(0,
                            R.anim.righttoleft);
                }
            });

            return convertView;
        }
    }

    /**
     * Per-row cache of the image and progress views, stored as the row view's tag.
     */
    public static final class ViewHolder {
        ImageView image;
        ProgressBar progressBar;
    }

    /**
     * Rebuilds the three ad lists from AppState.filteredItems in the same order, so index i of
     * each describes one entry; an entry without one of the keys adds null at that index. Any
     * exception from this or from the RecyclerView setup is printed and swallowed.
     */
    private void loadAds() {
        try {
            Logger.log(
                    "JSON...i =   HomeScreen.add1_100  = "
                            + ScrollableTabsActivity1.allItems);


            adAppNames.clear();
            adNames.clear();
            adUrls.clear();
            for (int i = 0; i < AppState.filteredItems.size(); i++) {
                adAppNames.add(AppState.filteredItems.get(i).get("appname"));
                adNames.add(AppState.filteredItems.get(i).get("name"));
                adUrls.add(AppState.filteredItems.get(i).get("url"));
            }

            GridLayoutManager layoutManager = new GridLayoutManager(b(), adColumns);

            // Tells the RecyclerView that its own size does not change with adapter contents, so
            // content changes do not relayout it.
            adsRecycler.setHasFixedSize(true);
            adsRecycler.setLayoutManager(layoutManager);


            // The adapter holds adNames by reference and takes its count from it, while
            // onBindViewHolder reads adAppNames and options from the fragment, so all three lists
            // must stay the same length.
            AdsGridAdapter adapter = new AdsGridAdapter(b(), adNames);
            adsRecycler.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner class, so it reads the fragment's adUrls and starts activities through the fragment.
     */
    public final class AdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;
        TextView appNameView;
        CardView cardView;

        public AdViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            imageView = (ImageView) itemView.findViewById(R.id.android_gridview_image_ads);
            appNameView = (TextView) itemView.findViewById(R.id.appname_gridview_ads);

            cardView = (CardView) itemView.findViewById(R.id.card_view_ads_item);

            // The casts need the card inside a FrameLayout and the image inside a LinearLayout, or
            // they throw ClassCastException. The params are changed in place before the first
            // layout. Example with ScreenDimensions.screenWidth 1080: the card is 308 by 322
            // pixels (1080/3.5 and 1080/3.35 truncated) and the image is 180 by 180.
            FrameLayout.LayoutParams lpCard = (FrameLayout.LayoutParams) cardView.getLayoutParams();
            lpCard.width = (int) (ScreenDimensions.screenWidth / 3.5);
            lpCard.height = (int) (ScreenDimensions.screenWidth / 3.35);

            LinearLayout.LayoutParams lpImageView = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            lpImageView.width = ScreenDimensions.screenWidth / 6;
            lpImageView.height = ScreenDimensions.screenWidth / 6;
        }


        @Override
        public void onClick(View v) {
            // getAdapterPosition() gives this holder's position, which indexes the parallel lists
            // built in loadAds.
            int i = getAdapterPosition();
            String url = adUrls.get(i);
            Uri uri = Uri.parse(url);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the opened activity out of the back stack once the user leaves it,
            // and NEW_DOCUMENT with MULTIPLE_TASK opens it in a new task on each tap.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            // On ActivityNotFoundException, the same URL is retried once as a plain ACTION_VIEW
            // intent without the flags. When that fails too, the tap does nothing.
            try {
                ImageGridFragment.this.a(goToMarket);
            } catch (ActivityNotFoundException anfe) {
                try {
                    ImageGridFragment.this.a(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url)));
                } catch (ActivityNotFoundException again) {
                }
            }


        }
    }

    /**
     * Raw RecyclerView.Adapter, so onBindViewHolder casts each holder back to AdViewHolder, the
     * only type onCreateViewHolder creates.
     */
    public final class AdsGridAdapter extends RecyclerView.Adapter {

        private Context context;

        ArrayList<String> names = new ArrayList<String>();

        public AdsGridAdapter(Context context, ArrayList<String> items) {

            this.context = context;
            names = items;
        }

        @Override
        public int getItemCount() {
            Logger.log("JSON....url lenth = " + names.size());
            return names.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflating with a null root drops the layout params of the item's root element, and
            // AdViewHolder then sizes the inner card and image itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_item_ads, null);

            AdViewHolder vh = new AdViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder h, int i) {
            AdViewHolder viewHolder = (AdViewHolder) h;
            // Position i indexes adAppNames and adNames, which loadAds filled in step with the
            // adNames list this adapter counts.
            viewHolder.appNameView.setText(adAppNames.get(i));

            // The empty SimpleImageLoadingListener adds no behaviour, and the placeholders come
            // from options.
            ImageLoader.getInstance().displayImage(ScrollableTabsActivity1.imageBaseUrl + adNames.get(i), viewHolder.imageView, options,
                    new SimpleImageLoadingListener() {
                    });

        }

    }


}
