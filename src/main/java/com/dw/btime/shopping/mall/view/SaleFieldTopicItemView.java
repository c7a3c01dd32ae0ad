/*
 * Renders a sale topic row on top of TopicBaseView: a full-width banner at a fixed aspect ratio, a
 * time-status line and a join count. The constructor sizes the banner once. setInfo writes that
 * size back onto the item, then chooses the status text by comparing the item's status and its
 * start and end times with the current clock.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.TopicBaseView;

public class SaleFieldTopicItemView extends TopicBaseView {
	
	/**
	 * Banner width divided by height. For example, a 1080 px screen gives 1080 / 2.483 ≈ 434.96,
	 * truncated to a height of 434 px.
	 */
	private float aspectRatio = 2.483f;
	private int bannerHeight;
	
	public SaleFieldTopicItemView(Context context) {
		super(context);
		applyBannerLayout();
	}
	
	private void applyBannerLayout() {
		bannerHeight = (int)(mScreenWidth / aspectRatio);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mBannerIv.getLayoutParams();
		// Creates params when the banner has none; otherwise the existing ones are edited in
		// place. In both cases the margins are zeroed afterwards.
		if(lp == null) {
			lp = new LinearLayout.LayoutParams(mScreenWidth, bannerHeight);
			mBannerIv.setLayoutParams(lp);
		}
		else {
			lp.width = mScreenWidth;
			lp.height = bannerHeight;
		}
		lp.topMargin = 0;
		lp.leftMargin = 0;
		lp.rightMargin = 0;
		lp.bottomMargin = 0;
	}
	
	public void setInfo(SaleFieldTopicItem item) {
		if(item == null)
			return;
		
		// Stored so that code reading the item's display size gets the banner's actual size.
		item.displayHeight = bannerHeight;
		item.displayWidth = mScreenWidth;
		
		int colorRed = getResources().getColor(R.color.topic_time_red);
		int colorBlack = getResources().getColor(R.color.topic_time_color);
		// A non-zero status shows the topic as over without looking at the dates.
		if(item.status != 0){
			mRestTv.setVisibility(GONE);
			mSecTv.setVisibility(VISIBLE);
			mSecTv.setTextColor(colorBlack);
			mSecTv.setText(R.string.topic_time_is_over);
		}else{
			long nowTimeL = System.currentTimeMillis();
			// Missing dates count as 0, so a null start is treated as already started and a null
			// end as already ended.
			long startTimeL = item.startTime != null ? item.startTime.getTime() : 0;
			long endTimeL = item.endTime != null ? item.endTime.getTime() : 0;
			long timeEndedL = endTimeL - nowTimeL;
			long timeStartedL = startTimeL - nowTimeL;
			// Not started yet, so both time labels are hidden.
			if(timeStartedL > 0){
				mRestTv.setVisibility(GONE);
				mSecTv.setVisibility(GONE);
			}else if(timeEndedL <= 0){
				mRestTv.setVisibility(GONE);
				mSecTv.setVisibility(VISIBLE);
				mSecTv.setTextColor(colorBlack);
				mSecTv.setText(R.string.topic_time_is_over);
			}else{
				mRestTv.setVisibility(VISIBLE);
				mSecTv.setVisibility(VISIBLE);
				// Remaining time in hours and in days. For example, 90 minutes gives hour 1.5,
				// shown as 1 by the int cast. 30 minutes gives 0.5, which shows the red
				// under-one-hour text. 24 hours or more goes to setDayTime with the day count.
				float hour = (float)timeEndedL / (1000*60*60);
				float day = (float)timeEndedL / (1000*60*60*24);
				if(hour < 24){
					if(hour < 1.0){
						mSecTv.setTextColor(colorRed);
						mSecTv.setText(R.string.topic_time_is_an_hour);
					}else{
						mSecTv.setTextColor(colorBlack);
						mSecTv.setText(getResources().getString(R.string.topic_time_hour, (int)hour));
					}
				}else{
					setDayTime(day, colorBlack);
				}
				
			}
		}
		int postNum = 0;
		// A negative count is shown as 0.
		if(item.postNum >= 0)
			postNum = item.postNum;
		String curString = getResources().getString(R.string.topic_join, postNum);
		mJoinTv.setText(curString);
		// Clears any compound drawables on the join label.
		mJoinTv.setCompoundDrawables(null, null, null, null);
	}
}
