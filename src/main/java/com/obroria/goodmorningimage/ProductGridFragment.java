/*
 * Shows a grid of product images and a grid of promoted apps, both filled from
 * ScrollableTabsActivity1.productMaps. onCreateView builds the image options and points
 * AppState.filteredProducts and the static productList at one new list. It attaches
 * ImageListAdapter to that list. When online, filterAds fills the list with entries whose uid is
 * 400 to 499, then populateAds copies each entry's app name, image name and URL into three
 * parallel lists behind AdsAdapter. The tabs refill the shared list and redraw the grid, and the
 * next button steps a preview image through it.
 */
package com.obroria.goodmorningimage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.festival.images.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public final class ProductGridFragment extends Fragment implements OnClickListener
{
	/**
	 * Caches one grid cell's image and spinner in the cell's tag, so a recycled cell skips the
	 * findViewById lookups.
	 */
	public static class ImageViewHolder {
		ImageView image;
		ProgressBar progressBar;
	}


	ImageLoader imageLoader;
	GridView gridView;

	FrameLayout bottomAdLayout;
	/**
	 * Static and shared: AppState.filteredProducts under another name, set on every onCreateView.
	 */
	public static ArrayList<HashMap<String, String>> productList;
	EditorState jsonParser = new EditorState();
	ImageListAdapter imageAdapter;
	/**
	 * Set to 0, 1 or 2 by the three tabs; filterAds is static and takes no argument, so every tab
	 * produces the same list.
	 */
	int selectedTab = 0;
	JSONArray jsonArray = null;
	/** The entry the preview shows, -1 before the first press. */
	int imageIndex = -1;
	TextView englishTab;
	TextView hindiTab;
	TextView gujaratiTab;
	ImageView previewImage;
	Button nextButton;

	/**
	 * Built before either adapter is attached; ImageListAdapter reads it through parentFragment
	 * and AdsAdapter reads it directly.
	 */
	DisplayImageOptions displayOptions;

	RecyclerView adsRecyclerView;

	/**
	 * Parallel lists filled by populateAds: index i of each holds the app name, image name and URL
	 * of the same filtered entry, which lets AdsAdapter bind a card and AdsViewHolder find the URL
	 * to open by one position.
	 */
	ArrayList<String> adsImageNames = new ArrayList<>();
	ArrayList<String> adsAppNames = new ArrayList<>();
	ArrayList<String> adsUrls = new ArrayList<>();

	/**
	 * Column count of the ads grid.
	 */
	private int spanCount = 3;


	public ProductGridFragment() { }

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.all_products1, container, false);

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

		// Replaces any earlier list. productList and the grid adapter hold this same object, so
		// in-place changes made through AppState.filteredProducts reach both.
		AppState.filteredProducts = new ArrayList<HashMap<String, String>>();
		productList = AppState.filteredProducts;

		// Every load here shows image1 while loading, for an empty URI and on failure. Bitmaps are
		// cached in memory and on disk and decoded as RGB_565, two bytes per pixel instead of
		// four.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageOnLoading(R.drawable.image1); // resource or
		// drawable
		builder.showImageForEmptyUri(R.drawable.image1); // resource or
		// drawable
		builder.showImageOnFail(R.drawable.image1); // resource or drawable
		builder.cacheInMemory(true);
		builder.cacheOnDisc(true);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		displayOptions = builder.build();

		// Stored in AppState; the ad cards below are sized from ScreenDimensions.width, not from
		// these values.
		AppState.screenWidth = getResources().getDisplayMetrics().widthPixels;
		AppState.screenHeight = getResources().getDisplayMetrics().heightPixels;


		gridView = (GridView) rootView.findViewById(R.id.gridview);


		bottomAdLayout = (FrameLayout) rootView.findViewById(R.id.Bottom_add);

		englishTab = (TextView) rootView.findViewById(R.id.english);
		hindiTab = (TextView) rootView.findViewById(R.id.hindi);
		gujaratiTab = (TextView) rootView.findViewById(R.id.gujrati);

		adsRecyclerView = (RecyclerView)rootView.findViewById(R.id.recyler_grid_ads);

		// The three tabs and the next button all share this fragment's onClick, which tells them
		// apart by view identity.
		englishTab.setOnClickListener(this);
		gujaratiTab.setOnClickListener(this);
		hindiTab.setOnClickListener(this);

		previewImage = (ImageView) rootView.findViewById(R.id.image);

		nextButton = (Button) rootView.findViewById(R.id.click);
		nextButton.setOnClickListener(this);

		// Check Device is connected to Network
		ConnectivityManager connMgr = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no active network, and the check below
		// treats that as offline.
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// The image adapter is created offline too, so the language tabs find it.
		imageAdapter = new ImageListAdapter();
		// items is the same list filterAds clears and refills, so notifyDataSetChanged is enough
		// to redraw the grid.
		imageAdapter.items = AppState.filteredProducts;
		imageAdapter.inflater = inflater;
		imageAdapter.parentFragment = this;
		gridView.setAdapter(imageAdapter);
		// On the online branch, filterAds must run before populateAds, because populateAds copies
		// from AppState.filteredProducts. A network that is not connected counts as offline.
		if (networkInfo != null && networkInfo.isConnected()) {
			// Network is Available

			filterAds();
			populateAds();

		} else {
			// Offline, populateAds never runs, so the ads grid gets no adapter. A tab press still
			// runs filterAds and can fill the image grid.
			AlertDialog.Builder alertHelpBuilder = new AlertDialog.Builder(
					getActivity());
			alertHelpBuilder
					.setMessage("Check Internet Connection...");
			alertHelpBuilder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
			alertHelpBuilder.create().show();

		}

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The fragment creates it with each view and sets its items, inflater and parentFragment.
	 */
	public final class ImageListAdapter extends BaseAdapter {

		ArrayList<HashMap<String, String>> items;
		LayoutInflater inflater;
		ProductGridFragment parentFragment;

		@Override
		public int getCount() 
		{
			return items.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return items.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		/**
		 * Reuses the holder of a recycled view and starts an asynchronous load of imageBaseUrl
		 * plus the entry's name. The spinner shows from the start of the load until it completes,
		 * fails or is cancelled.
		 */
		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {

			ImageViewHolder holder;
			if (view == null) {
				holder = new ImageViewHolder();
				view = inflater.inflate(R.layout.list_item, null);
				holder.image = (ImageView) view.findViewById(R.id.image);

				holder.progressBar = (ProgressBar) view .findViewById(R.id.loading);

				view.setTag(holder);
			} else
				holder = (ImageViewHolder) view.getTag();

			// A missing "name" key makes HashMap.get return null, and toString on it throws
			// NullPointerException.
			ImageLoader.getInstance().displayImage(ScrollableTabsActivity1.imageBaseUrl + items.get(position).get("name").toString(), holder.image, parentFragment.displayOptions, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					super.onLoadingStarted(imageUri, view);
					holder.progressBar.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					holder.progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					super.onLoadingFailed(imageUri, view, failReason);
					holder.progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					super.onLoadingCancelled(imageUri, view);
					holder.progressBar.setVisibility(View.GONE);

				}
			});

			// A new listener is set on each bind, replacing the one from the cell's previous
			// position. It captures position, so a tap opens the entry the cell shows now.
			holder.image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// ShowImage gets the position as a string in Key and "0" in Index;
					// ProductListFragment sends "1" in Index instead.
					String key = String.valueOf(position);
					Intent i = new Intent(parentFragment.getActivity(),ShowImage.class);
					i.putExtra("Key", key);
					i.putExtra("Index", "0");
					parentFragment.startActivity(i);

					// Runs after startActivity so it applies to this launch: 0 means no enter
					// animation, and righttoleft is the exit animation.
					parentFragment.getActivity().overridePendingTransition(0, R.anim.righttoleft);

				}
			});

			return view;
		}
	}

	/**
	 * Refills AppState.filteredProducts in place, in productMaps order, keeping entries whose uid
	 * parses to 400 through 499. For example, "400" and "499" are kept, and "500" and "1" are
	 * dropped. A uid that is missing or not a decimal integer makes parseInt throw
	 * NumberFormatException, which leaves the list partly filled.
	 */
	private static void filterAds() {

		AppState.filteredProducts.clear();
		for (int i = 0; i < ScrollableTabsActivity1.productMaps.size(); i++) {

			if(Integer.parseInt(ScrollableTabsActivity1.productMaps.get(i).get("uid")) >= 400 && Integer.parseInt(ScrollableTabsActivity1.productMaps.get(i).get("uid")) < 500)
			{
				AppState.filteredProducts
						.add(ScrollableTabsActivity1.productMaps.get(i));
			}

		}

	}

	/**
	 * The next button does nothing while productList is empty, which also keeps the modulo from
	 * dividing by zero. With three entries, imageIndex runs -1, 0, 1, 2, 0. Each tab refills the
	 * shared list and redraws the grid; the ads lists keep what populateAds gave them.
	 */
	@Override
	public void onClick(View v) {
		if (v == nextButton && !productList.isEmpty()) {
			// The first press reads the first entry; after the last, the list starts again.
			imageIndex = (imageIndex + 1) % productList.size();
			// No display options are passed, so this load uses the library's defaults rather than
			// displayOptions.
			imageLoader.displayImage(ScrollableTabsActivity1.imageBaseUrl
							+ productList.get(imageIndex).get("name")
							.toString(), previewImage
			);

		} else if (v == englishTab) {
			selectedTab = 0;
			filterAds();
			imageAdapter.notifyDataSetChanged();

		} else if (v == hindiTab) {
			selectedTab = 1;
			filterAds();
			imageAdapter.notifyDataSetChanged();
		} else if (v == gujaratiTab) {
			selectedTab = 2;
			filterAds();
			imageAdapter.notifyDataSetChanged();
		}

	}


	/**
	 * Must run after filterAds. It snapshots the current AppState.filteredProducts into the three
	 * ads lists, and later tab presses do not change them. Any exception is printed, and then no
	 * new adapter is set on the ads grid.
	 */
	private void populateAds() {

		try{
			Logger.log("JSON...i =   HomeScreen.add1_100  = " + ScrollableTabsActivity1.productMaps);
			// looping through All Products

			adsAppNames.clear();
			adsImageNames.clear();
			adsUrls.clear();

			// Each pass adds entry i to all three lists, so they stay the same length. A key the
			// map lacks adds null.
			for (int i = 0; i < AppState.filteredProducts.size(); i++) {


				adsAppNames.add(AppState.filteredProducts
						.get(i).get("appname"));
				adsImageNames.add(AppState.filteredProducts.get(i).get("name"));
				adsUrls.add(AppState.filteredProducts.get(i).get("url"));
			}

			// setHasFixedSize tells RecyclerView that item changes do not alter the size of the
			// RecyclerView itself.
			GridLayoutManager lLayout = new GridLayoutManager(getActivity(), spanCount);

			adsRecyclerView.setHasFixedSize(true);
			adsRecyclerView.setLayoutManager(lLayout);

			// The item count comes from adsImageNames, whose length matches the other two lists.
			AdsAdapter adapter = new AdsAdapter(getActivity(), adsImageNames);
			adsRecyclerView.setAdapter(adapter);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}



	}


	/**
	 * Holds one ad card's views and opens that ad's URL when the card is tapped.
	 */
	public final class AdsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		ImageView adImage;
		TextView adAppName;
		CardView adCard;

		public AdsViewHolder(View itemView) {
			super(itemView);

			// The whole item is the tap target, so a tap anywhere on the card reaches onClick.
			itemView.setOnClickListener(this);

			adImage = (ImageView)itemView.findViewById(R.id.android_gridview_image_ads);
			adAppName = (TextView)itemView.findViewById(R.id.appname_gridview_ads);
			adCard = (CardView)itemView.findViewById(R.id.card_view_ads_item);

			// The casts require the card's parent in gridview_item_ads to be a FrameLayout and the
			// image's parent to be a LinearLayout, or they throw ClassCastException. The params
			// objects are changed in place.
			FrameLayout.LayoutParams cardParams = (FrameLayout.LayoutParams)adCard.getLayoutParams();

			// For a width of 1080 the card is 308 by 322, because (int) truncates 308.57 and
			// 322.39, and the image is 1080 / 6 = 180 square.
			cardParams.width = (int) (ScreenDimensions.width / 3.5);
			cardParams.height = (int) (ScreenDimensions.width / 3.35);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)adImage.getLayoutParams();

			params.width = ScreenDimensions.width / 6;
			params.height = ScreenDimensions.width / 6;
		}

		@Override
		public void onClick(View v) {
			// The adapter position indexes adsUrls because populateAds filled it in the same order
			// AdsAdapter binds.
			int pos = getAdapterPosition();

			String adUrl = adsUrls.get(pos);


			Uri uri = Uri.parse(adUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// NO_HISTORY keeps the viewer off the back stack once the user leaves it; NEW_DOCUMENT
			// with MULTIPLE_TASK asks for a new task on each tap.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

			try {
				startActivity(intent);
			} catch (android.content.ActivityNotFoundException anfe) {

				// Retries without flags. If no app handles ACTION_VIEW for the URL, the tap does
				// nothing.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse(adUrl)));
				} catch (android.content.ActivityNotFoundException again) {
				}
			}

		}
	}

	/**
	 * Binds ad cards by position from the fragment's adsAppNames and adsImageNames. The list
	 * passed to the constructor is kept as urls and used only for the item count.
	 */
	public final class AdsAdapter extends RecyclerView.Adapter{

		ArrayList<String> urls = new ArrayList<>();

		private Context context;

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View grid = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_item_ads, null);
			AdsViewHolder viewHolder = new AdsViewHolder(grid);

			return viewHolder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder1, int i) {
			AdsViewHolder holder = (AdsViewHolder)holder1;

			holder.adAppName.setText(adsAppNames.get(i));

			// Every listener override only calls the base method, so the load behaves as with a
			// plain SimpleImageLoadingListener.
			ImageLoader.getInstance().displayImage(ScrollableTabsActivity1.imageBaseUrl + adsImageNames.get(i), holder.adImage, displayOptions, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					super.onLoadingStarted(imageUri, view);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					super.onLoadingFailed(imageUri, view, failReason);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					super.onLoadingCancelled(imageUri, view);
				}
			});
		}

		public AdsAdapter(Context context, ArrayList<String> urls) {
			this.context = context;
			this.urls =urls;

		}


		@Override
		public int getItemCount() {

			// Logs on every call, and RecyclerView may call this many times per layout.
			Logger.log("JSON....url lenth = " + urls.size());
			return urls.size();
		}
	}

}
