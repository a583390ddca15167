/*
 * Shows images whose uid is from 300 up to but not including 400, taken from
 * ScrollableTabsActivity1.imageList, in three ways: an image grid, a single preview image that the
 * next button steps through, and a three-column RecyclerView of ad cards. a(LayoutInflater,
 * ViewGroup) builds the loader options and image adapter over a new AppState.filteredItems list,
 * then fills it through filterByUid and builds the ad grid through populateGrid, but only when a
 * connected network is found. The static items field, the image adapter and AppState.filteredItems
 * share one list that filterByUid refills in place. The ad adapter and its holders read the
 * parallel name, appname and url lists by index.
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
import android.net.NetworkInfo;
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

/**
 * a(LayoutInflater, ViewGroup) must run before any click or bind, since onClick and the nested
 * adapters use imageLoader, items, adapter and displayOptions as that method left them.
 */
public final class SecondRangeFragment extends android.support.v4.app.h implements View.OnClickListener {

	EditorState utils = new EditorState();
	FrameLayout bottomAdLayout;
	GridView gridView;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	/**
	 * Shared by all instances of this class because it is static; it aliases the list assigned to
	 * AppState.filteredItems when the view is built, and the next button reads from it.
	 */
	public static ArrayList<HashMap<String, String>> items;
	Button nextButton;
	ImageView imageView;
	TextView english, hindi, gujrati;

	SecondRangeImageAdapter adapter;
	/**
	 * The english, hindi and gujrati clicks set it to 0, 1 and 2; filterByUid does not take it as
	 * input, so every tab keeps the same uid range.
	 */
	int selectedTab = 0;
	RecyclerView mrecyler;

	/**
	 * Number of columns in the ad RecyclerView.
	 */
	private int spanCount = 3;

	JSONArray jsonArray = null;

	/** The entry the preview shows, -1 before the first press. */
	int i = -1;

	/**
	 * Names of the filtered items, aligned by index with appname and url; the ad adapter keeps
	 * this very list as imageNames and reports its size as the item count.
	 */
	ArrayList<String> name = new ArrayList<String>();

	ArrayList<String> appname = new ArrayList<String>();
	ArrayList<String> url = new ArrayList<String>();

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater.inflate(R.layout.all_products1, container, false);

		imageLoader = ImageLoader.getInstance();
		// init is called on the process-wide ImageLoader singleton each time this view is built.
		imageLoader.init(ImageLoaderConfiguration.createDefault(b()));

		// AppState.filteredItems gets a new list here; items and the adapter keep this object, so
		// they follow filterByUid only while AppState.filteredItems still refers to it.
		AppState.filteredItems = new ArrayList<HashMap<String, String>>();
		items = AppState.filteredItems;

		// One placeholder drawable is shown for an empty URI, a failed load and a load in
		// progress; the grid and ad cells use these options, but the preview does not.
		DisplayImageOptions.Builder imageLoaderOptions = new DisplayImageOptions.Builder();
		imageLoaderOptions.showImageForEmptyUri(R.drawable.image1);
		imageLoaderOptions.showImageOnFail(R.drawable.image1);
		imageLoaderOptions.showImageOnLoading(R.drawable.image1);
		imageLoaderOptions.cacheInMemory(true);
		imageLoaderOptions.cacheOnDisk(true);
		// At 2 bytes per pixel instead of 4, a 720x1280 bitmap needs 1,843,200 bytes rather than
		// 3,686,400, with no alpha channel.
		imageLoaderOptions.bitmapConfig(Bitmap.Config.RGB_565);// for 16 bit image;
		displayOptions = imageLoaderOptions.build();

		// / get window dimension
		AppState.displayWidth = c().getDisplayMetrics().widthPixels;
		AppState.displayHeight = c().getDisplayMetrics().heightPixels;

		// / declaration
		gridView = (GridView) rootView.findViewById(R.id.gridview);
		bottomAdLayout = (FrameLayout) rootView.findViewById(R.id.Bottom_add);
		english = (TextView) rootView.findViewById(R.id.english);
		hindi = (TextView) rootView.findViewById(R.id.hindi);
		gujrati = (TextView) rootView.findViewById(R.id.gujrati);
		mrecyler = (RecyclerView) rootView.findViewById(R.id.recyler_grid_ads);
		english.setOnClickListener(this);
		gujrati.setOnClickListener(this);
		hindi.setOnClickListener(this);

		imageView = (ImageView) rootView.findViewById(R.id.image);
		nextButton = (Button) rootView.findViewById(R.id.click);
		nextButton.setOnClickListener(this);

		// / check connection
		ConnectivityManager connectivityManager = (ConnectivityManager) b().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// A network that exists but is not yet connected counts as offline.
		boolean isConnected = (networkInfo != null && networkInfo.isConnected());
		// The image adapter is created offline too, so the language tabs find it.
		adapter = new SecondRangeImageAdapter();
		adapter.owner = this;
		adapter.items = AppState.filteredItems;
		adapter.inflater = inflater;
		gridView.setAdapter(adapter);
		// Offline, the grid stays empty and the ad RecyclerView has no adapter; tapping a tab
		// later still fills the grid, since the tab handler calls filterByUid without checking the
		// network.
		if (isConnected) {

			// / filter items and populate the ads grid
			filterByUid();
			populateGrid();
		} else {
			// The dialog only informs; pressing Ok dismisses it without retrying anything.
			AlertDialog.Builder dialog = new AlertDialog.Builder(b());
			dialog.setMessage("Check Internet Connection...");
			dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.create().show();

		}
		return rootView;
	}

	@Override
	public void a(Activity activity) {
		super.a(activity);
	}

	@Override
	public void n() {
		super.n();

	}

	@Override
	public void a(int requestCode, int resultCode, Intent data) {
		super.a(requestCode, resultCode, data);
	}

	/// / keep only items whose uid lies in this fragment's range
	private static void filterByUid() {
		// The shared list is cleared in place, not replaced, so its aliases see the result.
		// Matches keep imageList order; for uids "299", "300", "399" and "400" only 300 and 399
		// are kept.
		AppState.filteredItems.clear();
		for (int i = 0; i < ScrollableTabsActivity1.imageList.size(); i++) {

			// The lower bound is inclusive and the upper bound exclusive. A null or non-numeric
			// uid throws NumberFormatException from Integer.parseInt, leaving only the matches
			// collected before it.
			if (Integer.parseInt(ScrollableTabsActivity1.imageList.get(i).get("uid")) >= 300 && Integer.parseInt(ScrollableTabsActivity1.imageList.get(i).get("uid")) < 400) {
				// add image with uid
				AppState.filteredItems.add(ScrollableTabsActivity1.imageList.get(i));
			}
		}
	}

	/**
	 * handles the next button and the language tabs
	 */
	@Override
	public void onClick(View v) {
		// / load next image
		if (v == nextButton && !items.isEmpty()) {
			// The first press shows the first entry; after the last, the list starts again.
			i = (i + 1) % items.size();
			// The isEmpty check prevents a modulo by zero. Because of the modulo, an index left
			// over from a larger list stays valid: i = 5 with 4 items gives (5 + 1) % 4 = 2. The
			// default loader options apply here, not displayOptions.
			imageLoader.displayImage(ScrollableTabsActivity1.imageBaseUrl + items.get(i).get("name").toString(), imageView);
		}
		else if (v == english) {

			selectedTab = 0;//english
			// The handler refills the list and then calls notifyDataSetChanged so the grid
			// redraws; the ad lists are not rebuilt, so the ad grid keeps its earlier contents.
			filterByUid();
			 adapter.notifyDataSetChanged();
		} else if (v == hindi) {

			selectedTab =1;
			filterByUid();
			 adapter.notifyDataSetChanged();
		} else if (v == gujrati) {

			selectedTab = 2;//gujrati
			filterByUid();
			 adapter.notifyDataSetChanged();
		}
	}

	/**
	 * fills the ad lists from the filtered items and sets up the ads grid
	 */
	private void populateGrid() {
		try {

			// The logged value is the unfiltered imageList.
			Logger.log("JSON...i =   HomeScreen.add1_100  = " + ScrollableTabsActivity1.imageList);


			// All three lists are emptied first so they stay equal in length and repeat calls add
			// no duplicates.
			appname.clear();
			name.clear();
			url.clear();
			// One index j feeds all three lists, keeping entry n of name, appname and url tied to
			// one item; an absent key stores null at that index.
			for (int j = 0; j < AppState.filteredItems.size(); j++) {
				appname.add(AppState.filteredItems.get(j).get("appname"));
				name.add(AppState.filteredItems.get(j).get("name"));
				url.add(AppState.filteredItems.get(j).get("url"));

			}

			// A grid of spanCount (3) columns.
			GridLayoutManager mLayoutManagerads = new GridLayoutManager(b(), spanCount);

			mrecyler.setHasFixedSize(true);
			mrecyler.setLayoutManager(mLayoutManagerads);

			// Passes the name list itself, not a copy of its current contents.
			SecondRangeAdAdapter mAdapterads = new SecondRangeAdAdapter(b(), name);
			mrecyler.setAdapter(mAdapterads);

		} catch (Exception e) {
			// Exceptions are printed and dropped; a failure before setAdapter leaves the ad
			// RecyclerView as it was.
			e.printStackTrace();
		}

	}

	/**
	 * One ad card per imageNames entry. The card reads its text from appname and its image from
	 * name at the same index, which depends on populateGrid keeping the lists aligned.
	 */
	public final class SecondRangeAdAdapter extends RecyclerView.Adapter {

		private Context context;

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			// Building the holder also sizes the card and its image from ScreenDimensions.width.
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gridview_item_ads, null);
			SecondRangeAdHolder viewHolder = new SecondRangeAdHolder(view);

			return viewHolder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
			SecondRangeAdHolder adHolder = (SecondRangeAdHolder) holder;

			// appname has the same length as name, which sets the item count, so position i is in
			// range for both.
			adHolder.appNameView.setText(appname.get(i));
			ImageLoader.getInstance().displayImage(ScrollableTabsActivity1.imageBaseUrl + name.get(i), adHolder.imageView,
					displayOptions, new SimpleImageLoadingListener() {
						// The callbacks add nothing beyond SimpleImageLoadingListener; the cell
						// relies on the displayOptions placeholders.
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							super.onLoadingStarted(imageUri, view);
						}

						public void onLoadingCancelled(String paramString, View paramView) {
							super.onLoadingCancelled(paramString, paramView);
						}

						public void onLoadingFailed(String paramString, View paramView, FailReason paramFailReason) {
							super.onLoadingFailed(paramString, paramView, paramFailReason);
						}

						public void onLoadingComplete(String paramString,
									  View paramView, Bitmap paramBitmap) {
							super.onLoadingComplete(paramString, paramView, paramBitmap);
						}
					});

		}

		public SecondRangeAdAdapter(Context context, ArrayList<String> name) {
			this.context = context;
			// Stores the caller's list reference.
			imageNames = name;
		}

		/**
		 * This initializer runs before the constructor body, which then replaces the list.
		 */
		ArrayList<String> imageNames = new ArrayList<String>();

		@Override
		public int getItemCount() {
			// Called frequently during layout, logging each time.
			Logger.log("JSON....url lenth = " + imageNames.size());

			return imageNames.size();
		}
	}

	public final class SecondRangeAdHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		ImageView imageView;
		TextView appNameView;
		CardView mCardView;

		public SecondRangeAdHolder(View view) {
			super(view);
			// The entire card view handles the tap.
			view.setOnClickListener(this);
			imageView = (ImageView) view.findViewById(R.id.android_gridview_image_ads);
			appNameView = (TextView) view.findViewById(R.id.appname_gridview_ads);
			mCardView = (CardView) view.findViewById(R.id.card_view_ads_item);

			// The card's parent must be a FrameLayout. At a width of 720 px the card becomes
			// (int)(720 / 3.5) = 205 by (int)(720 / 3.35) = 214.
			FrameLayout.LayoutParams params6 = (FrameLayout.LayoutParams) mCardView
					.getLayoutParams();

			params6.width = (int) (ScreenDimensions.width / 3.5);
			params6.height = (int) (ScreenDimensions.width / 3.35);

			// The image's parent must be a LinearLayout; at 720 px the image is 120 by 120.
			LinearLayout.LayoutParams params7 = (LinearLayout.LayoutParams) imageView.getLayoutParams();

			params7.width = (int) (ScreenDimensions.width / 6);
			params7.height = (int) (ScreenDimensions.width / 6);


		}

		@Override
		public void onClick(View view) {

			// The adapter position selects the URL aligned with this card's name and appname.
			final int itemPosition = getAdapterPosition();

			String urls = url.get(itemPosition);


			Uri uri = Uri.parse(urls);
			Intent adsintent = new Intent(Intent.ACTION_VIEW, uri);
			// NEW_DOCUMENT with MULTIPLE_TASK requests a new task for every tap; NO_HISTORY keeps
			// the opened activity out of the back stack.
			adsintent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
					Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
					Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			try {

				SecondRangeFragment.this.a(adsintent);
			} catch (ActivityNotFoundException e) {

				// This is a single retry without flags. If it also finds no activity, the tap does
				// nothing.
				try {
					SecondRangeFragment.this.a(new Intent(Intent.ACTION_VIEW, Uri.parse(urls)));
				} catch (ActivityNotFoundException again) {
				}

			}

		}
	}

	////////////======================================ads load end///////////////////////
	// ////////////=============================load normal images////////////////////////

	public final class SecondRangeImageAdapter extends BaseAdapter {
		/**
		 * With no constructor, owner, items and inflater are assigned by the fragment, and getView
		 * uses all three.
		 */
		SecondRangeFragment owner;

		/**
		 * This is the list AppState.filteredItems held when the adapter was built, so refills show
		 * after notifyDataSetChanged.
		 */
		ArrayList<HashMap<String, String>> items;

		LayoutInflater inflater;

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids equal positions, so they do not follow an item across refills.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			SecondRangeListItemHolder holder;
			// A recycled row finds its holder in the view tag, so inflation and lookups happen
			// only once per row view.
			if (convertView == null) {
				holder = new SecondRangeListItemHolder();
				convertView = inflater.inflate(R.layout.list_item, null);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.progress = (ProgressBar) convertView.findViewById(R.id.loading);
				convertView.setTag(holder);
			} else {
				holder = (SecondRangeListItemHolder) convertView.getTag();
			}
			// Final so the anonymous listener can toggle this row's progress bar.
			final SecondRangeListItemHolder itemHolder = holder;

			// The fragment sets owner and inflater when it creates this adapter.
			ImageLoader.getInstance().displayImage(ScrollableTabsActivity1.imageBaseUrl + items.get(position).get("name").toString(), holder.image, owner.displayOptions,
					new SimpleImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							super.onLoadingStarted(imageUri, view);
							// The spinner shows while loading and is hidden again on cancel,
							// failure or completion.
							itemHolder.progress.setVisibility(View.VISIBLE);
						}

						public void onLoadingCancelled(String paramString, View paramView) {
							super.onLoadingCancelled(paramString, paramView);
							itemHolder.progress.setVisibility(View.GONE);
						}

						public void onLoadingFailed(String paramString, View paramView, FailReason paramFailReason) {
							super.onLoadingFailed(paramString, paramView, paramFailReason);
							itemHolder.progress.setVisibility(View.GONE);
						}

						public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap) {
							super.onLoadingComplete(paramString, paramView, paramBitmap);
							itemHolder.progress.setVisibility(View.GONE);
						}

					});

			// A new listener is set on each getView, so a reused row opens the position it now
			// displays.
			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// / goto next activity and show clicked image full screen
					Intent i = new Intent(owner.b(), ShowImage.class);
					// "Key" carries the position as a decimal string, e.g. "0" for the first cell;
					// "Index" is always "0".
					i.putExtra("Key", position + "");
					i.putExtra("Index", "0");
					owner.a(i);
					// 0 disables the enter animation; R.anim.righttoleft animates the exit.
					owner.b().overridePendingTransition(0, R.anim.righttoleft);

				}
			});

			return convertView;

		}// end getView;

	}

	/**
	 * A static class, so it keeps no fragment reference; it caches a row's image and progress
	 * views in the row tag.
	 */
	public final static class SecondRangeListItemHolder {
		ImageView image;
		ProgressBar progress;
	}
	// ////////////=============================load normal images////////////////////////


}// end class
