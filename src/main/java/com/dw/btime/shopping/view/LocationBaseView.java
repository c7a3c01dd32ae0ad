/*
 * Lists places around a stored position under a location tab, and turns a tapped row into an
 * Intent for the registered listener. Subclasses fill mItems with their first rows and attach an
 * Adapter. getLocationAddress then starts an asynchronous reverse geocode of mLatitude/mLongitude.
 * The subclass overrides of getLocationAddressDone store the city and start aroundSearch, which
 * runs a paged POI search within 3000 of the converted point, and appendPoiItems adds the results.
 * mLocateState is shared with the Adapter and decides whether a trailing "more"/loading row
 * appears. It also decides whether reaching the list end may fetch the next page through
 * aroundSearchNext.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.core.CoordinateConvert;
import com.amap.api.location.core.GeoPoint;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;

import java.util.Iterator;
import java.util.List;

import unnamed.GeocodeListener;
import unnamed.LocationItemClickListener2;
import unnamed.PoiSearchListener;

import android.view.ViewGroup;
import android.widget.BaseAdapter;
import unnamed.MoreClickListener3;
import android.widget.ImageView;
public class LocationBaseView extends LinearLayout implements AbsListView.OnScrollListener{

	public static final int LOC_NONE = 0;
	public static final int LOC_PHOTO = 2;
	public static final int LOC_ACTIVITY = 3;
	
	/**
	 * Row kinds used both as Common.Item view types, which getItemViewType returns and
	 * getViewTypeCount limits to 2, and as LocationItem.mType, which click handling and bind test.
	 */
	protected static final int TYPE_MORE = 0;
	protected static final int TYPE_LOCATION = 1;
	
	protected static final int ITEM_LOC_NONE = 0;
	protected static final int ITEM_LOC_ADDRESS = 1;

	private Context mContext;
	protected ListView mListView;
	protected LayoutInflater mInflater;
	protected View mEmpty;
	int mTextColor = 0;

	/**
	 * Coordinates are GPS values: getLocationAddress queries them as GeocodeSearch.GPS and
	 * aroundSearch converts them to AMap form. A position of 0.0/0.0 is treated as unset.
	 */
	public double mLatitude = 0.0;
	public double mLongitude = 0.0;
	
	/**
	 * Progress of the geocode and POI search pipeline. Adapter.getCount tests the literal values 3
	 * and 5, so changing these numbers changes how many rows the list shows.
	 */
	protected static final int LOCATE_NONE = 1;
	protected static final int LOCATING = 1;
	protected static final int LOCATE_REGECODE = 2;
	protected static final int REGECODE_FAILED = 3;
	protected static final int POI_SEARCHING = 4;
	protected static final int POI_SEARCH_DONE = 5;
	protected static final int POI_NO_RESULT = 6;
	protected static final int POI_SEARCH_FAILED = 7;
	
	public int mLocateState = LOCATE_NONE;
	protected List<LocationBaseView.LocationItem> mItems = null;
	/**
	 * Shared placeholder that Adapter.getItem returns for the extra row past the end of mItems. It
	 * is a plain Common.Item of type TYPE_MORE, not a LocationItem.
	 */
	protected Common.Item mMoreItem = new Common.Item(TYPE_MORE);
	protected LocationBaseView.OnLocationTabListItemClickListener mListener;
	protected boolean mIsPhotoTab = false;
	protected boolean isFromCurrent = false;
	protected String mTitle;
	protected String mAddress;
	protected String mDistance;
	public boolean mDestory = false;
	protected boolean mIsManual = false;
	
	// For current location
	protected String mCity;
	public String mCityFull;
	
	// Location items
	protected PoiSearch mPoiSearch;
	/**
	 * Paging state: aroundSearchNext reuses mQuery and mPoiSearch and raises mCurrentPage. It
	 * needs a non-null mPoiResult to know the page count.
	 */
	public PoiSearch.Query mQuery;
	public PoiResult mPoiResult;
	public int mCurrentPage;
	public boolean mHaveMorePoi;
	
	protected LocationBaseView.Adapter mAdapter;
	
	public void setListener(LocationBaseView.OnLocationTabListItemClickListener listener) {
		mListener = listener;
	}
	
	/**
	 * Inflates location_tab_item into this layout, hides the error view, and sends the list's
	 * scroll and item-click events back to this view. No adapter is set here; subclasses attach
	 * one.
	 */
	public LocationBaseView(Context context) {
		super(context);
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.location_tab_item, this, true);
		Resources res = getResources();
		mTextColor = res.getColor(R.color.text_normal);
		mEmpty = view.findViewById(R.id.error_container);
		mEmpty.setVisibility(View.GONE);
		mListView = (ListView)view.findViewById(R.id.list);
		mListView.setDivider(new ColorDrawable(res.getColor(R.color.block_background)));
		mListView.setDividerHeight(res.getDimensionPixelSize(R.dimen.user_thread_item_diver_size));
		mListView.setOnScrollListener(this);
		mListView.setOnItemClickListener(new LocationItemClickListener2(this));
	}
	
	/**
	 * The text and icon are set only on the hidden-to-visible change, so repeated calls with true
	 * leave the view untouched. Calls with false only act when it is visible.
	 */
	protected void setEmptyVisible(boolean show) {
		if (mEmpty != null) {
			if (show) {
				if (mEmpty.getVisibility() == View.INVISIBLE ||
						mEmpty.getVisibility() == View.GONE) {
					mEmpty.setVisibility(View.VISIBLE);
					TextView infoText = (TextView)mEmpty.findViewById(R.id.error_text);
					if (infoText != null) {
						String str = getResources().getString(R.string.str_user_nonewmsg);
						if (!TextUtils.isEmpty(str)) {
							infoText.setText(str);
						}
						infoText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error_loc, 0, 0);
					}
				}
			} else {
				if (mEmpty.getVisibility() == View.VISIBLE) {
					mEmpty.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Static bridge so a listener built with this view can reach the private handleItemClick.
	 */
	public static void dispatchItemClick(LocationBaseView locationBaseView, ListView listView, View view, int i, long l) {
		locationBaseView.handleItemClick(listView, view, i, l);
	}

	/**
	 * Index must fall inside mItems, so the trailing more/loading row at index mItems.size() is
	 * ignored. A location row carries coordinates, title, address and distance, while a TYPE_MORE
	 * row (the manual entry) carries only the flags. The listener still receives an empty Intent
	 * for a null row.
	 */
	private void handleItemClick(ListView listview, View view, int i, long l) {
		if (i < 0 || i >= mItems.size()) {
			return;
		}
		Intent intent = new Intent();
		LocationBaseView.LocationItem item = mItems.get(i);
		if (item != null && item.mType == TYPE_LOCATION) {
			// The photo tab always reports the view's own coordinates. Other tabs prefer the POI's
			// point and fall back to the view's coordinates when a row has none, such as the city
			// row.
			if (mIsPhotoTab) {
				intent.putExtra("latitude", mLatitude);
				intent.putExtra("longitude", mLongitude);
			} else {
				if (item.mLatLonPoint != null) {
					intent.putExtra("latitude", item.mLatLonPoint.getLatitude());
					intent.putExtra("longitude", item.mLatLonPoint.getLongitude());
				} else {
					intent.putExtra("latitude", mLatitude);
					intent.putExtra("longitude", mLongitude);
				}
			}
			intent.putExtra("title", item.mTitle);
			intent.putExtra("address", item.mAddress);
			intent.putExtra("distance", item.mDistance);
			intent.putExtra("isCurrent", !mIsPhotoTab);
			intent.putExtra("manual", false);
		} else if (item != null && item.mType == TYPE_MORE) {
			intent.putExtra("isCurrent", !mIsPhotoTab);
			intent.putExtra("manual", false);
		}
		if (mListener != null) {
			mListener.tabListItemClick(intent);
		}
	}

	/**
	 * Only the exact pair 0.0/0.0 counts as unset; (0.0, 116.3) still passes.
	 */
	protected boolean isLatLongOk() {
		return (mLatitude != 0.0 || mLongitude != 0.0);
	}
	
    /**
     * An empty city sets REGECODE_FAILED, which makes Adapter.getCount drop the trailing row, then
     * shows a tip and the error view. Otherwise the city is kept for the POI query's city filter.
     * rCode is not read here.
     */
    public void getLocationAddressDone(int rCode, String city) {
    	if (TextUtils.isEmpty(city)) {
    		mLocateState = REGECODE_FAILED;
        	//GeocodeSearch failed 
    		mCityFull = null;
        	CommonUI.showTipInfo(mContext, getResources().getString(R.string.str_location_locating_faild));
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			setEmptyVisible(true);
        } else {
    		mCity = city;
        }
	}
	    
    /**
     * Hook for subclasses; the base does nothing when its tab is chosen.
     */
    public void onTabSelected(){
    	
    }
    
	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// True once the last row is on screen, for example first 15 + 6 visible = 21 total. This
		// fires on every scroll callback at the bottom, so aroundSearchNext relies on its
		// POI_SEARCH_DONE check to avoid stacking requests.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			if (mHaveMorePoi) {
				aroundSearchNext();
			}
		}
	}

	/**
	 * Returns early while a reverse geocode is already marked in flight. Otherwise it queries a
	 * radius of 200 around the raw coordinates, flagged as GPS input.
	 */
	public void getLocationAddress() {
		if (mLocateState == LOCATE_REGECODE) {
			return;
		}
		mLocateState = LOCATE_REGECODE;
		LatLonPoint latLonPoint = new LatLonPoint(mLatitude, mLongitude);
		GeocodeSearch geocodeSearch = new GeocodeSearch(mContext.getApplicationContext());
		geocodeSearch.setOnGeocodeSearchListener(new GeocodeListener(this));   //properties callback
		RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200, 
				GeocodeSearch.GPS);
		geocodeSearch.getFromLocationAsyn(regeocodeQuery);
	}
	
	/**
	 * Starts page 0 of a keyword-less search, using the localized "more" string as category and
	 * mCity as city, 20 per page. Clearing mPoiResult stops aroundSearchNext from paging until a
	 * new result is stored. Any exception is swallowed.
	 */
	protected void aroundSearch() {
		try {
			mLocateState = POI_SEARCHING;
			mPoiResult = null;
			mCurrentPage = 0;
			String text = getResources().getString(R.string.str_item_more);
			mQuery = new PoiSearch.Query("", text, mCity);
			mQuery.setPageSize(20);// set number per page
			mQuery.setPageNum(mCurrentPage);// setting current page，从0开始算起
			// AMap searches use their own coordinate system, so the GPS point is converted first.
			// The E6 integers are divided back to degrees, for example 39908823 / 1E6 = 39.908823.
			GeoPoint geoPoint = CoordinateConvert.fromGpsToAMap(mLatitude, mLongitude);
			double lat = geoPoint.getLatitudeE6() / 1E6;
			double lon = geoPoint.getLongitudeE6() / 1E6;
			LatLonPoint lonPoint = new LatLonPoint(lat, lon);
			mPoiSearch = new PoiSearch(mContext, mQuery);
			mPoiSearch.setOnPoiSearchListener(new PoiSearchListener(this));   //properties callback
			mPoiSearch.setBound(new PoiSearch.SearchBound(lonPoint, 3000, true));
			mPoiSearch.searchPOIAsyn();
		} catch (Exception exception) {
		}
	}
	
	/**
	 * Static bridge so code holding this view can reach the private appendPoiItems.
	 */
	public static void addPoiItems(LocationBaseView locationBaseView, List<PoiItem> list) {
		locationBaseView.appendPoiItems(list);
	}
	
	/**
	 * Returns early once onDestory has nulled mItems. It looks for the first selected location row
	 * so that a POI with the same title and address is not listed twice.
	 */
	private void appendPoiItems(List<PoiItem> list) {
		if (mItems == null) {
			return;
		}
		LocationBaseView.LocationItem locationItem = null;
		for (int i = 0; i < mItems.size(); i++) {
			LocationBaseView.LocationItem item = mItems.get(i);
			if (item != null && item.mType == TYPE_LOCATION && item.mSelected) {
				locationItem = item;
				break;
			}
		}
		Iterator<PoiItem> iterator = list.iterator();
		do {
			if (!iterator.hasNext()) {
				break;
			}
			PoiItem poiItem = (PoiItem) iterator.next();
			Log.i("LocationBaseView", (new StringBuilder()).append(poiItem.getTitle())
					   .append(";").append(poiItem.getProvinceName())
					   .append(poiItem.getCityName()).append(poiItem.getAdName())
					   .append(poiItem.getSnippet()).append(";")
					   .append(poiItem.getDistance()).append("m;")
					   .append(poiItem.getTypeDes()).toString());
			String title = poiItem.getTitle();
			String address;
			// The address is the district name followed directly by the snippet, for example
			// "Haidian" + "Road 1" gives "HaidianRoad 1". Without a district it is only the
			// snippet.
			String adName = poiItem.getAdName();
			if (adName != null) {
				address = (new StringBuilder()).append(adName).append(poiItem.getSnippet()).toString();
			} else {
				address = poiItem.getSnippet();
			}
			// Rows need both a title and an address; a POI missing either is dropped.
			if (TextUtils.isEmpty(title) || TextUtils.isEmpty(address)
					|| (locationItem != null && title.equals(locationItem.mTitle) && address.equals(locationItem.mAddress))) {
				continue;
			}
			LocationBaseView.LocationItem item = new LocationBaseView.LocationItem();
			item.mType = TYPE_LOCATION;
			item.mTitle = title;
			item.mAddress = address;
			// Distance is formatted with a unit suffix, for example 150 becomes "150m".
			item.mDistance = (new StringBuilder()).append(poiItem.getDistance() ).append("m").toString();
			item.mPoiId = poiItem.getPoiId();
			item.mLatLonPoint = poiItem.getLatLonPoint();
			mItems.add(item);
		} while (true);
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * Pages only after the previous search is done. With 3 pages at mCurrentPage 1, 3 - 1 > 1, so
	 * page 2 is fetched; at page 2 it stops. Setting POI_SEARCHING before notifying makes the
	 * trailing row show its spinner.
	 */
	public void aroundSearchNext() {
		if (mLocateState != POI_SEARCH_DONE)
			return;
		if (mQuery != null && mPoiSearch != null && mPoiResult != null) {
			if (mPoiResult.getPageCount() - 1 > mCurrentPage) {
				mLocateState = POI_SEARCHING;
				mCurrentPage ++;
				mQuery.setPageNum(mCurrentPage);// setting current page
				mPoiSearch.searchPOIAsyn();
				if (mAdapter != null)
					mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Decides whether the trailing row shows the spinner and loading text or the "more" text.
	 */
	protected boolean isSearching() {
		return (mLocateState == LOCATING || mLocateState == POI_SEARCHING || mLocateState == LOCATE_REGECODE);
	}
	
	/**
	 * Drops the adapter reference and empties and nulls mItems, so later appendPoiItems calls
	 * return early.
	 */
	public void onDestory() {
		mDestory = true;
		if (mAdapter != null) {
			mAdapter = null;
		}
		if (mItems != null) {
			mItems.clear();
			mItems = null;
		}
	}

    /**
     * A list entry. Its view type is always TYPE_LOCATION, but mType is set by callers: the
     * manual-entry first row has mType TYPE_MORE and is still drawn by LocationItemView.
     */
    public static class LocationItem extends Common.Item {
    		String mPoiId;
    		String mTitle;
    		String mDistance;
    		String mAddress;
    		LatLonPoint mLatLonPoint;
    		/**
    		 * Separate from the Common.Item type. Click handling and bind read this field.
    		 */
    		int mType;
    		/**
    		 * Marks the row for the chosen place. bind shows the location icon for it, and
    		 * appendPoiItems skips a POI that repeats it.
    		 */
    		boolean mSelected;
    		LocationItem() {
    			super(LocationBaseView.TYPE_LOCATION);
    		}
    	}

    /**
     * Shows the owner's mItems plus, depending on mLocateState, one trailing more/loading row
     * backed by mMoreItem. It reads the owner's fields on every call, so owner changes show after
     * notifyDataSetChanged.
     */
    public static class Adapter extends BaseAdapter {
    	final LocationBaseView mOwner;
    	public static LocationBaseView getOwnerView(Adapter adapter) {
    		return adapter.mOwner;
    	}
    	private Context mContext;

    	public Adapter(LocationBaseView locationBaseView, Context context) {
    		super();
    		mOwner = locationBaseView;
    		mContext = context;
    	}

    	@Override
    	public int getCount() {
    		int length = 0;
    		if (mOwner.mItems != null) {
    			length = mOwner.mItems.size();
    		}
    		// The extra row is shown unless the geocode failed (3), or the search is done (5) with
    		// mHaveMorePoi false. For example, 4 items while POI_SEARCHING gives 5 rows.
    		if (mOwner.mLocateState != 3 && (mOwner.mLocateState != 5 || mOwner.mHaveMorePoi)) {
    			return length + 1;
    		} else {
    			return length;
    		}
    	}

    	@Override
    	public Object getItem(int position) {
    		// Any position past the end of mItems, or every position when mItems is null, maps to
    		// the shared more item.
    		if (mOwner.mItems != null && position < mOwner.mItems.size()) {
    			return mOwner.mItems.get(position);
    		} else {
    			return mOwner.mMoreItem;
    		}
    	}

    	@Override
    	public long getItemId(int position) {
    		return position;
    	}


    	@Override
    	public int getItemViewType(int position) {
    	    // The view type comes from Common.Item.type: 1 for every LocationItem and 0 for
    	    // mMoreItem. This keeps recycled views of the two kinds apart.
    	    return ((Common.Item)getItem(position)).type;
    	}

    	@Override
    	public int getViewTypeCount() {
    	    return 2;
    	}

    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		View view = convertView;
    		Common.MoreItemHolder holder = null;

    		Common.Item item = (Common.Item) getItem(position);
    		// A recycled view always matches the item's kind because of getItemViewType, so only
    		// new views are inflated.
    		if (view == null) {
    			if (item.type == LocationBaseView.TYPE_MORE) {
    				view = mOwner.mInflater.inflate(R.layout.load_more_item, parent, false);
    				Common.MoreItemHolder moreItemHolder = new Common.MoreItemHolder();
    				moreItemHolder.progressBar = view.findViewById(R.id.more_progress);
    				moreItemHolder.more = view.findViewById(R.id.more_text);
    				moreItemHolder.loading = view.findViewById(R.id.loading_text);
    				((TextView)moreItemHolder.loading).setText(R.string.search_loading);
    				view.setTag(moreItemHolder);
    				view.setOnClickListener(new MoreClickListener3(this));
    			} else {
    				view = new LocationBaseView.LocationItemView(mOwner, mContext);
    			}
    		}

    		// The more row switches between spinner with loading text and the plain "more" text,
    		// depending on isSearching.
    		if (item.type == LocationBaseView.TYPE_MORE) {
    			holder = (Common.MoreItemHolder) view.getTag();
    			if (mOwner.isSearching()) {
    				holder.progressBar.setVisibility(View.VISIBLE);
    				holder.loading.setVisibility(View.VISIBLE);
    				holder.more.setVisibility(View.GONE);
    			} else {
    				holder.more.setVisibility(View.VISIBLE);
    				holder.loading.setVisibility(View.GONE);
    				holder.progressBar.setVisibility(View.GONE);
    				((TextView)holder.more).setText(R.string.more);
    			}
    		} else if (view instanceof LocationBaseView.LocationItemView) {
    			((LocationBaseView.LocationItemView) view).bind((LocationBaseView.LocationItem) item);
    		}
    		return view;
    	}

    }

    /**
     * Receives the Intent built by handleItemClick for a tapped row.
     */
    public interface OnLocationTabListItemClickListener {
    		public void tabListItemClick(Intent intent);
    	}

    /**
     * Row view for LocationItem entries, inflated from choose_location_item and filled by bind on
     * each getView.
     */
    public static class LocationItemView extends LinearLayout {
    	final LocationBaseView mOwner;
    	private TextView mNameView;
    	private TextView mAddressView;
    	private View mContainer;
    	private ImageView mIcon;

    	LocationItemView(LocationBaseView locationBaseView, Context context) {
    		super(context);
    		mOwner = locationBaseView;
    		View view = locationBaseView.mInflater.inflate(R.layout.choose_location_item, this, true);
    		mContainer = view.findViewById(R.id.tab_other_container);
    		mIcon = (ImageView) view.findViewById(R.id.loc_icon);
    		mNameView = (TextView) view.findViewById(R.id.loc_name);
    		mAddressView = (TextView) view.findViewById(R.id.loc_address);
    	}

    	void bind(LocationBaseView.LocationItem item) {
    		int padding = getResources().getDimensionPixelSize(R.dimen.def_margin_content);
    		// The manual-entry row, recognized by its localized title, also gets top and bottom
    		// padding; other rows get side padding only.
    		if (TextUtils.equals(getResources().getString(R.string.str_tab_position_fragment_manual), item.mTitle)) {
    			mContainer.setPadding(padding, padding, padding, padding);
    		} else {
    			mContainer.setPadding(padding, 0, padding, 0);
    		}
    		mNameView.setText(item.mTitle);
    		mNameView.setTextColor(mOwner.mTextColor);
    		// The address line appears only for a TYPE_LOCATION row with text; the manual-entry
    		// row and rows with an empty address hide it.
    		if (item.mType == LocationBaseView.TYPE_LOCATION) {
                mAddressView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.mAddress)) {
                    mAddressView.setText(item.mAddress);
                } else {
                	mAddressView.setVisibility(View.GONE);
                }
    		} else {
                mAddressView.setVisibility(View.GONE);
    		}
    		// Every row, whatever its type, shows the location icon only when it is selected.
    		// Hiding it otherwise clears leftovers from a recycled view.
    		if (item.mType == LocationBaseView.TYPE_MORE
    				|| item.mType == LocationBaseView.TYPE_LOCATION) {
    			if (item.mSelected) {
    				mIcon.setVisibility(View.VISIBLE);
    				mIcon.setImageResource(R.drawable.activity_location_detail_location);
    			} else {
    				mIcon.setVisibility(View.GONE);
    			}
    		} 
    	}

    }
}
