/*
 * Location tab that starts from the device's current position. On its first selection it lists a
 * manual-entry row and, when the passed-in place came from this tab, a preselected row. It then
 * attaches the adapter and starts a LocationManager with a LocationChangeListener. Once a city is
 * known it adds a city row and starts the nearby POI search.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.text.TextUtils;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.media.LocationManager;

import java.util.ArrayList;

import unnamed.LocationChangeListener;

public class LocationCurrentView extends LocationBaseView {

	private LocationManager mLocationManager;
	private Context mContext2;
	
	public LocationCurrentView(Context context) {
		super(context);
		mContext2 = context;
	}
			
	/**
	 * Call before onTabSelected, because initItems reads these values only on its first run.
	 */
	public void setValues(String title, String address, String distance, double latitude, double longitude, boolean isFromCurrent, boolean isManual) {
		this.mTitle = title;
		this.mAddress = address;
		this.mDistance = distance;
		this.mLatitude = latitude;
		this.mLongitude = longitude;
		this.isFromCurrent = isFromCurrent;
		this.mIsManual = isManual;
	}
	
	@Override
	public void onTabSelected() {
		mIsPhotoTab = false;
		initItems();
	}
	
	/**
	 * Runs only while mItems is null, so reselecting the tab neither rebuilds rows nor restarts
	 * location. The manual row is selected only when no title is set and isManual is false.
	 */
	private void initItems() {
		if (mItems == null) {
			mItems = new ArrayList<>();
			LocationBaseView.LocationItem locationItem = new LocationBaseView.LocationItem();
			locationItem.mType = TYPE_MORE;
			String tmpStr = getResources().getString(R.string.str_tab_position_fragment_manual);
			locationItem.mTitle = tmpStr;
			if (TextUtils.isEmpty(mTitle)) {
				locationItem.mSelected = true;
			} else {
				locationItem.mSelected = false;
			}
			if (mIsManual) {
				locationItem.mSelected = false;
			}
			mItems.add(locationItem);
			// 自动定位
			locationItem = new LocationBaseView.LocationItem();
			// A preselected row is added only for a titled, non-manual place that came from this
			// current-position tab.
			if (!TextUtils.isEmpty(mTitle) && isFromCurrent) {
				if (!mIsManual) {
					locationItem = new LocationBaseView.LocationItem();
					locationItem.mType = TYPE_LOCATION;
					locationItem.mTitle = this.mTitle;
					locationItem.mAddress = this.mAddress;
					locationItem.mDistance = this.mDistance;
					locationItem.mSelected = true;
					mItems.add(locationItem);
				}
			}
			mAdapter = new LocationBaseView.Adapter(this, mContext2);
			mListView.setAdapter(mAdapter);
			startLocation();
		}
	}
		
	/**
	 * Marking LOCATING lets onDestory know it must stop recording.
	 */
	private void startLocation() {
		if (mLocationManager == null) {
			mLocationManager = new LocationManager(mContext2, null);
		}
		mLocationManager.setLocListener(new LocationChangeListener(this));
		mLocationManager.recordLocation(true);
		mLocateState = LOCATING;
		mHaveMorePoi = true;
	}
	
	@Override
	public void getLocationAddressDone(int rCode, String city) {
		super.getLocationAddressDone(rCode, city);
    	// Adds a city row unless the preselected title already equals the city and came from this
    	// tab, for example title "Beijing", city "Beijing", isFromCurrent true adds nothing. The
    	// POI search starts either way.
    	if (mTitle == null || !mTitle.equals(mCity) 
    			|| !isFromCurrent) {
    		LocationBaseView.LocationItem locationItem = new LocationBaseView.LocationItem();
    	   	locationItem.mType = TYPE_LOCATION;
    	   	locationItem.mTitle = this.mCity;
    	   	mItems.add(locationItem);
    	   	if (mAdapter != null) {
    	   		mAdapter.notifyDataSetChanged();
    	   	}
        }
        aroundSearch();
	}
	
	public static LocationManager getLocationManager(LocationCurrentView locationCurrentView) {
		return locationCurrentView.mLocationManager;
	}

	@Override
	public void onDestory() {
		super.onDestory();
	    if (mLocationManager != null) {
	    	// Recording is stopped only while the view is still marked as locating.
	    	if (mLocateState == LOCATING) {
	    		mLocationManager.recordLocation(false);
	    	}
	    	mLocationManager = null;
	    }
	    mLocateState = LOCATE_NONE;
	}
}
