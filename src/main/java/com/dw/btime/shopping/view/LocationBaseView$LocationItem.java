package com.dw.btime.shopping.view;

import com.amap.api.services.core.LatLonPoint;

public class LocationBaseView$LocationItem extends Common$Item {
		String mPoiId;
		String mTitle;
		String mDistance;
		String mAddress;
		LatLonPoint mLatLonPoint;
		/**
		 * Separate from the Common$Item type. Click handling and bind read this field.
		 */
		int mType;
		boolean mSelected;
		LocationBaseView$LocationItem() {
			super(LocationBaseView.TYPE_LOCATION);
		}
	}
