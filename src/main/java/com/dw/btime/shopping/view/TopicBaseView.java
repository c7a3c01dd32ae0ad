/*
 * A base topic item that inflates a banner image and three text fields and keeps them for
 * subclasses. Subclasses fill the duration through setDayTime. When no bitmap is given, an opaque
 * light gray fill replaces the old image.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;

public class TopicBaseView extends LinearLayout {

	protected ImageView mBannerIv;		//主题广告接口
	
	protected TextView mRestTv;		//主题距离结束时间
	
	protected TextView mSecTv;		//主题时长
	
	protected TextView mJoinTv;		//主题参与人数
	
	/**
	 * 屏幕宽度
	 */
	protected int mScreenWidth = getResources().getDisplayMetrics().widthPixels;;
	
	public TopicBaseView(Context context) {
		super(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View parent = layoutInflater.inflate(R.layout.topic_base, this, true);
        mBannerIv = (ImageView) parent.findViewById(R.id.bannerIv);
        mSecTv = (TextView) parent.findViewById(R.id.secTv);
        mRestTv = (TextView) parent.findViewById(R.id.restTv);
        mJoinTv = (TextView) parent.findViewById(R.id.joinTv);
	}
	
	protected void setDayTime(final float dayTime, final int textColor) {
		// With 2.5 days, dayInt is 2 and 3 is shown; 3.0 stays 3. The day count is then formatted
		// into shopping_sec.
		int dayInt = (int)dayTime;
		// 会有0.5天的存在，进一位
		int day = (dayTime > (float)dayInt) ? (dayInt + 1) : (dayInt);
		mSecTv.setTextColor(textColor);
		mSecTv.setText(getResources().getString(R.string.shopping_sec, day));
	}
	
	public void setBanner(final Bitmap bitmap) {
		if (null != bitmap) {
			mBannerIv.setImageBitmap(bitmap);
		}
		else {
			ColorDrawable colorDrawable = new ColorDrawable(0xFFF8F8F8);
			mBannerIv.setImageDrawable(colorDrawable);
		}
	}
}
