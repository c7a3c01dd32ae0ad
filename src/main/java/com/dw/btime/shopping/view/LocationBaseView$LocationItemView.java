package com.dw.btime.shopping.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;

public class LocationBaseView$LocationItemView extends LinearLayout {
	final LocationBaseView mOwner;
	private TextView mNameView;
	private TextView mAddressView;
	private View mContainer;
	private ImageView mIcon;
	
	LocationBaseView$LocationItemView(LocationBaseView locationBaseView, Context context) {
		super(context);
		mOwner = locationBaseView;
		View view = locationBaseView.mInflater.inflate(R.layout.choose_location_item, this, true);
		mContainer = view.findViewById(R.id.tab_other_container);
		mIcon = (ImageView) view.findViewById(R.id.loc_icon);
		mNameView = (TextView) view.findViewById(R.id.loc_name);
		mAddressView = (TextView) view.findViewById(R.id.loc_address);
	}
	
	void bind(LocationBaseView$LocationItem item) {
		int padding = getResources().getDimensionPixelSize(R.dimen.def_margin_content);
		// The manual-entry row is recognised by its title string and gets padding on all sides.
		// Other rows get none vertically.
		if (TextUtils.equals(getResources().getString(R.string.str_tab_position_fragment_manual), item.mTitle)) {
			mContainer.setPadding(padding, padding, padding, padding);
		} else {
			mContainer.setPadding(padding, 0, padding, 0);
		}
		mNameView.setText(item.mTitle);
		mNameView.setTextColor(mOwner.mTextColor);
		// The address line shows only for location rows with a non-empty address.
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
		if (item.mType == LocationBaseView.TYPE_MORE
				|| item.mType == LocationBaseView.TYPE_LOCATION) {
			// The marker icon appears only on the selected row.
			if (item.mSelected) {
				mIcon.setVisibility(View.VISIBLE);
				mIcon.setImageResource(R.drawable.activity_location_detail_location);
			} else {
				mIcon.setVisibility(View.GONE);
			}
		} 
	}

}
