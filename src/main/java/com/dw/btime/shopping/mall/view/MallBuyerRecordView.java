/*
 * Row view for one buyer record. It inflates its layout once, then setInfo fills the name,
 * relative buy time and item count from a MallBuyerRecordItem, and setHeadIcon sets the avatar
 * separately.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.Common;

public class MallBuyerRecordView extends LinearLayout{
	private ImageView headIcon;
	private TextView nameText;
	private TextView timeText;
	private TextView countText;

	
	public MallBuyerRecordView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View parent = inflater.inflate(R.layout.mall_buyer_recordlist_item, this, true);
		headIcon = (ImageView) parent.findViewById(R.id.buyer_head_icon);
		nameText = (TextView) parent.findViewById(R.id.buyer_name);
		timeText = (TextView) parent.findViewById(R.id.buyer_time);
		countText = (TextView) parent.findViewById(R.id.buyer_mount);
		
	}
	
	/**
	 * Null info leaves the row unchanged.
	 */
	public void setInfo(MallBuyerRecordItem info) {
		if (info != null) {
			if (!TextUtils.isEmpty(info.screenName)) {
				nameText.setText(info.screenName);
			} else {
				nameText.setText("");
			}
			// The relative span from Common.getTimeSpan is embedded in the buy date string.
			CharSequence time = Common.getTimeSpan(getContext(), info.createTime);
			String buyTime = getContext().getString(R.string.str_mall_buy_date, time);
			timeText.setText(buyTime);
			// The count line is the formatted count followed by the item unit string; a count of 0
			// or less clears it.
			if (info.count > 0) {
				String count = getResources().getString(R.string.str_mall_buy_count, info.count);
				countText.setText(count + getResources().getString(R.string.str_mall_item));
			} else {
				countText.setText("");
			}
		}
	}
	
	
	public void setHeadIcon(Bitmap bitmap) {
		// A null bitmap falls back to the default avatar.
		if (bitmap != null) {
			headIcon.setImageBitmap(bitmap);
		} else {
			headIcon.setImageResource(R.drawable.default_avatar_mommy);
		}
	}
}
