/*
 * Shows a grid of product images from ScrollableTabsActivity.productMaps, keeping the entries
 * whose uid is 1. onCreateView builds the image options, points AppState.filteredProducts and the
 * static productList at one new list, and attaches ProductAdapter to that list. When online,
 * filterProducts fills the list in place. The tabs refill it and redraw the grid, the next button
 * steps a preview image through it, and tapping a grid image opens ShowImage with the entry's
 * position.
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
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.festival.images.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public final class ProductListFragment extends Fragment implements OnClickListener
{
	ImageLoader imageLoader;
	GridView gridView;

	FrameLayout bottomAdLayout;
	/**
	 * Static, so every instance shares it: AppState.filteredProducts under another name, set by
	 * each onCreateView.
	 */
	public static ArrayList<HashMap<String, String>> productList;
	private static String productsUrl = "http://imagehost.example/rakshabandhanwallpaper/get_all_products.php";
	/**
	 * Prefix for every image load in this fragment; an entry's "name" is appended to it.
	 */
	public static String imageBaseUrl = "http://imagehost.example/rakshabandhanwallpaper/image/";
	EditorState jsonParser = new EditorState();
	ProductAdapter adapter;
	/**
	 * Set to 0, 1 or 2 by the three tabs; filterProducts is static and takes no argument, so every
	 * tab yields the same list.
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

	DisplayImageOptions displayOptions;



	public ProductListFragment() { }

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.all_products, container, false);

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

		// Replaces any earlier list. productList and the adapter hold this same object, so onClick
		// steps through exactly what the grid shows.
		AppState.filteredProducts = new ArrayList<HashMap<String, String>>();
		productList = AppState.filteredProducts;

		// Every load shows image1 while loading, for an empty URI and on failure. Bitmaps are
		// cached in memory and on disk and decoded as RGB_565.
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

		AppState.screenWidth = getResources().getDisplayMetrics().widthPixels;
		AppState.screenHeight = getResources().getDisplayMetrics().heightPixels;


		gridView = (GridView) rootView.findViewById(R.id.gridview);


		bottomAdLayout = (FrameLayout) rootView.findViewById(R.id.Bottom_add);

		englishTab = (TextView) rootView.findViewById(R.id.english);
		hindiTab = (TextView) rootView.findViewById(R.id.hindi);
		gujaratiTab = (TextView) rootView.findViewById(R.id.gujrati);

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
		// The adapter is created whether online or not, so the tabs find it offline too. It keeps
		// a reference to AppState.filteredProducts, not a copy. filterProducts refills that same
		// list in place, so notifyDataSetChanged shows the new contents.
		adapter = new ProductAdapter(getActivity()
				.getApplicationContext(),
				AppState.filteredProducts);
		gridView.setAdapter(adapter);
		// A network that is not connected counts as offline.
		if (networkInfo != null && networkInfo.isConnected()) {
			// Network is Available

			filterProducts();

		} else {
			// Offline, the grid starts empty, but a tab press runs filterProducts whatever the
			// network state and can fill it.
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
	 * Uses the context passed in only to get a LayoutInflater. items is the caller's list, not a
	 * copy.
	 */
	public final class ProductAdapter extends BaseAdapter {

		ArrayList<HashMap<String, String>> items;
		LayoutInflater inflater;
		private Context context;

		public ProductAdapter(Context context, ArrayList<HashMap<String, String>> items) {
			this.context = context;
			this.items = items;
			inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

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
		 * plus the entry's name. The spinner stays visible until the load completes, fails or is
		 * cancelled.
		 */
		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {

			ViewHolders.ProductViewHolder holder;
			if (view == null) {
				holder = new ViewHolders.ProductViewHolder();
				view = inflater.inflate(R.layout.list_item, null);
				holder.image = (ImageView) view.findViewById(R.id.image);

				holder.progressBar = (ProgressBar) view .findViewById(R.id.loading);

				view.setTag(holder);
			} else
				holder = (ViewHolders.ProductViewHolder) view.getTag();

			// A missing "name" key makes HashMap.get return null, and toString on it throws
			// NullPointerException.
			ImageLoader.getInstance().displayImage(imageBaseUrl + items.get(position).get("name").toString(), holder.image, displayOptions, new SimpleImageLoadingListener() {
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

			// Replaced on each bind; the listener captures position, so a tap opens the entry the
			// cell shows now.
			holder.image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String key = String.valueOf(position);
					Intent i = new Intent(getActivity(),ShowImage.class);
					i.putExtra("Key", key);
					// Index is "1" here, while ProductGridFragment sends "0".
					i.putExtra("Index", "1");
					startActivity(i);

					// 0 means no enter animation, and righttoleft is the exit animation for this
					// launch.
					getActivity().overridePendingTransition(0, R.anim.righttoleft);

				}
			});

			return view;
		}
	}

	/**
	 * Refills AppState.filteredProducts in place, in productMaps order, keeping entries whose uid
	 * parses to exactly 1. For example, "1" and "01" are kept and "2" is dropped. A missing or
	 * non-numeric uid makes parseInt throw NumberFormatException, which leaves the list partly
	 * filled.
	 */
	private static void filterProducts() {

		AppState.filteredProducts.clear();
		for (int i = 0; i < ScrollableTabsActivity.productMaps.size(); i++) {

			if (Integer.parseInt(ScrollableTabsActivity.productMaps.get(i).get("uid")) == 1) {
				AppState.filteredProducts
						.add(ScrollableTabsActivity.productMaps.get(i));
			}

		}

	}

	/**
	 * The next button does nothing while productList is empty, which keeps the modulo from
	 * dividing by zero. With two entries, imageIndex runs -1, 0, 1, 0.
	 */
	@Override
	public void onClick(View v) {
		if (v == nextButton && !productList.isEmpty()) {
			// The first press shows the first entry; after the last, the list starts again.
			imageIndex = (imageIndex + 1) % productList.size();
			// No display options are passed, so this load uses the library's defaults rather than
			// displayOptions.
			imageLoader.displayImage(imageBaseUrl
							+ productList.get(imageIndex).get("name")
							.toString(), previewImage
			);

		} else if (v == englishTab) {
			selectedTab = 0;
			filterProducts();
			adapter.notifyDataSetChanged();

		} else if (v == hindiTab) {
			selectedTab = 1;
			filterProducts();
			adapter.notifyDataSetChanged();
		} else if (v == gujaratiTab) {
			selectedTab = 2;
			filterProducts();
			adapter.notifyDataSetChanged();
		}

	}


}
