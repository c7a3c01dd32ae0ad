/*
 * Renders one completed-task row: the constructor inflates the row layout into this view and
 * caches its children, setInfo fills them from a ParentAstTaskItem, and getDisplayWeek builds the
 * week label. The owner must call setPosition and setListener, because a tap on the detail text
 * reports whatever mPosition then holds to the stored listener, and reports nothing while no
 * listener is set.
 */
package com.dw.btime.shopping.parentassist.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;

public class ParentAstCompleteListItemView extends LinearLayout{
	private TextView mContentTv;
	private TextView  mWeekTv;
	private ImageView mLeftFlagIv;
	private ImageView mRightFlagIv;
	private TextView mDetailTv;
	private int mPosition;
	private ParentAstCompleteListItemView.OnDetailClickListener mListener;

	public ParentAstCompleteListItemView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
	            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.parentast_task_complete_listitem_view, this, true);
		mContentTv = (TextView) view.findViewById(R.id.content_tv);
		mWeekTv = (TextView) view.findViewById(R.id.week_tv);
		mLeftFlagIv = (ImageView) view.findViewById(R.id.flag_left_iv);
		mRightFlagIv = (ImageView) view.findViewById(R.id.flag_right_iv);
		mDetailTv = (TextView) view.findViewById(R.id.detail_tv);
		mDetailTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onDetail(mPosition);
				}
			}
		});

	}
	
	public static ParentAstCompleteListItemView.OnDetailClickListener getListener(ParentAstCompleteListItemView view) {
		return view.mListener;
	}

	public static int getPosition(ParentAstCompleteListItemView view) {
		return view.mPosition;
	}

	public void setPosition(int position) {
		mPosition = position;
	}
	
	public void setListener(ParentAstCompleteListItemView.OnDetailClickListener l) {
		mListener = l;
	}

	/**
	 * A null item leaves every view as it was bound before.
	 */
	public void setInfo(ParentAstTaskItem item, boolean isShowFlag) {
		if (item != null) {
			if (!TextUtils.isEmpty(item.des)) {
				mContentTv.setText(item.des);
			} else {
				mContentTv.setText("");
			}
			// The -1000 test uses week but the label is built from startWeek; at -1000 both the
			// label and the left flag are removed from layout.
			if (item.week != -1000) {
				mWeekTv.setText(getDisplayWeek(item.startWeek));
				mLeftFlagIv.setVisibility(View.VISIBLE);
				mWeekTv.setVisibility(View.VISIBLE);
			} else {
				mWeekTv.setVisibility(View.GONE);
				mLeftFlagIv.setVisibility(View.GONE);
			}
			if (isShowFlag) {
				mRightFlagIv.setVisibility(View.VISIBLE);
			} else {
				mRightFlagIv.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(item.details)) {
				mDetailTv.setVisibility(View.VISIBLE);
			} else {
				mDetailTv.setVisibility(View.GONE);
			}
		}
	}

	public String getDisplayWeek(int startWeek) {
		int week = startWeek ;
		int gestationalWeeks = 40; // 周期（孕周数）
		// Negative weeks count back from 40: -10 gives |-10 + 40 + 1| = 31, appended to the
		// str_pregnant_week text.
		if (startWeek < 0) {
			return new StringBuilder(getResources().getString(R.string.str_pregnant_week).toString())
			.append((getResources().getString(R.string.str_pregnant_time, Math.abs(week + gestationalWeeks + 1))).toString()).toString();
		} else if (week <= 3) {
			
			// Weeks 0 to 3 print as week + 1, so 2 shows as 3.
			return (getResources().getString(R.string.str_first_week, (week + 1))).toString();
		} else {
			int month = 0;
			int weekOfMonth = 0;
			int day = 0;
			
			if(week >= 48){
				month = week / 48;
			}
			
			// Below 48 the month stays 0; the rest, week % 48, is split into groups of four, and a
			// rest of 0, as for 96, prints only the month, here 2.
			weekOfMonth = week % 48;
			
			if( 	weekOfMonth == 0){
				return (getResources().getString(R.string.str_yuer_day,month)).toString();
			}
			
			// The result is the rest divided by 4 rounded up: rest 5 gives 9 / 4 = 2, and rest 8
			// gives 12 / 4 - 1 = 2.
			weekOfMonth = 4 + weekOfMonth;
			
			if(weekOfMonth%4 == 0){
				weekOfMonth = weekOfMonth/4;
				weekOfMonth--;
				
			}else{
				weekOfMonth = weekOfMonth/4;
				
			}
			
			// The day is the rest modulo 4 with 0 shown as 4, so week 53 gives month 1, week 2,
			// day 1.
			day = week % 48 % 4;
			
			if (day == 0) {
				day = 4;
			}
				
			if (month > 0) {
				return (getResources().getString(R.string.str_yuer_month_week_day,month, weekOfMonth, day)).toString();
			} else {
				return (getResources().getString(R.string.str_yuer_week_day, weekOfMonth, day)).toString();
			}
		}
	}

    public interface OnDetailClickListener {
    		void onDetail(int position);
    	}
}
