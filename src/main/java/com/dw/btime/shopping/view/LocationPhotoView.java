/*
 * Location tab for a photo's stored position. On its first selection it lists a manual-entry row
 * and, when the passed-in place did not come from the current tab, a preselected row. Without a
 * flagged photo location it only shows the error view. Otherwise it attaches the adapter and, when
 * the coordinates are set, reverse geocodes them, then adds a city row and starts the POI search.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.text.TextUtils;

import com.dw.btime.shopping.R;

import java.util.ArrayList;

public class LocationPhotoView extends LocationBaseView {

	private boolean mHasLocation = false;
	private Context mContext3;
	
	public LocationPhotoView(Context context) {
		super(context);
		mContext3 = context;
	}
		
	/**
	 * needUpdate is stored as mHasLocation, which decides in initItems between the error view and
	 * a search.
	 */
	public void setValues(String title, String address, String distance, double latitude, double longitude, boolean isFromCurrent, boolean needUpdate, boolean isManual) {
		this.mTitle = title;
		this.mAddress = address;
		this.mDistance = distance;
		this.mLatitude = latitude;
		this.mLongitude = longitude;
		this.isFromCurrent = isFromCurrent;
		this.mHasLocation = needUpdate;
		this.mIsManual = isManual;
	}
	
	@Override
	public void onTabSelected() {
		mIsPhotoTab = true;
		initItems();
	}
	
	/**
	 * Skips the geocode at 0.0/0.0, the same test as isLatLongOk, leaving only the initial rows.
	 */
	private void requestAddressIfReady() {
		if (mLatitude != 0.0 || mLongitude != 0.0) {
			mHaveMorePoi = true;
			getLocationAddress();
		}
	}
	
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
			if (!TextUtils.isEmpty(mTitle) && !isFromCurrent) {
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
			// Without a location no adapter is attached, so the list stays empty behind the error
			// view.
			if (!mHasLocation) {
				setEmptyVisible(true);
			} else {
				mAdapter = new LocationBaseView.Adapter(this, mContext3);
				mListView.setAdapter(mAdapter);
				requestAddressIfReady();
			}
		}
	}
	
	@Override
	public void getLocationAddressDone(int rCode, String city) {
    	super.getLocationAddressDone(rCode, city);
    	// Same test as the current tab with isFromCurrent inverted: a city row is added unless the
    	// title matches the city and the place came from this photo tab.
    	if (mTitle == null || !mTitle.equals(mCity) 
    			|| isFromCurrent) {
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

}
