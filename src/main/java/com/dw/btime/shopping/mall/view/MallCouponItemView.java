/*
 * One coupon row that fills its title, price, condition text, date range and status badge from a
 * MallCouponUIItem. Its select icon and action text forward clicks through helper listener classes
 * to the detail and select listeners.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.btime.shopping.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.CouponDetailClickListener;
import unnamed.CouponSelectClickListener;

public class MallCouponItemView extends LinearLayout{
	
	private long cid;
	private ImageView statusIcon;
	private TextView priceView;
	private TextView descView;
	private TextView titleView;
	private TextView actionView;
	private ImageView selectIcon;
	private OnDetailClickListener detailListener;
	private OnSelectListener selectListener;
	private View background;
	/**
	 * Static accessors that give code outside the class this row's coupon id and listeners.
	 */
	public static long getCid(MallCouponItemView view) {
		return view.cid;
	}

	public static OnDetailClickListener getDetailListener(MallCouponItemView view) {
		return view.detailListener;
	}

	public static OnSelectListener getSelectListener(MallCouponItemView view) {
		return view.selectListener;
	}
	public MallCouponItemView(Context context) {
		super(context);
		View root = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mall_coupon_item, this, true);
		selectIcon = ((ImageView)root.findViewById(R.id.select_icon));
		selectIcon.setOnClickListener(new CouponSelectClickListener(this));
		titleView = ((TextView)root.findViewById(R.id.title));
		actionView = ((TextView)root.findViewById(R.id.action));
		actionView.setOnClickListener(new CouponDetailClickListener(this));
		descView = ((TextView)root.findViewById(R.id.desc));
		priceView = ((TextView)root.findViewById(R.id.price));
		statusIcon = ((ImageView)root.findViewById(R.id.status_icon));
		background = root.findViewById(R.id.coupon_item);
	}
	private void updateSelectIcon(boolean selected){
		if(selected){
			selectIcon.setImageResource(R.drawable.v3_mall_coupon_select_icon);
		}else{
			selectIcon.setImageResource(R.drawable.v3_mall_coupon_unselect_icon);
		}
	}
	
	public void setSelectViewVisible(boolean visible){
		selectIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	/**
	 * A null item leaves the row as it was. cid is stored so the click listeners can report which
	 * coupon was tapped.
	 */
	public void setInfo(MallCouponUIItem item){
		if(item != null){
			cid = item.cid;
			// Title order: the model title, then the seller nick plus a suffix (empty if the nick
			// is empty), then the suffix string alone.
			if (item.model != null && !TextUtils.isEmpty(item.model.getTitle())) {
				titleView.setText(item.model.getTitle());
			} else if (item.seller != null) {
				if (!TextUtils.isEmpty(item.seller.getNick())) {
					titleView.setText(item.seller.getNick()
							+ getResources().getString(
									R.string.str_coupon_custom));
				} else {
					titleView.setText("");
				}
			}else{
				titleView.setText(R.string.str_coupon_custom);
			}
			final String text = buildTimeRange(item);
			// Starts as a non-clickable date range. Category 1 below replaces it with a clickable
			// buy action.
			setActionButton(false, text);
			float fee = 0;
			if(item.model != null && item.model.getFee() != null){
				// Fee is held in hundredths: 1500 shows as 15.0.
				fee = item.model.getFee() / 100.0f;
			}
			priceView.setText(getResources().getString(R.string.str_discount, fee));
		
			String tip = "";
			String title = "";
			float condition = 0;
			if (item.model != null) {
				// A description wins over the condition. The condition is read only when the
				// description is empty, e.g. 5000 becomes 50.0 for the threshold text, and 0 or
				// null gives the no-condition text.
				if (!TextUtils.isEmpty(item.model.getDes())) {
					title = item.model.getDes();
				} else if (item.model.getCondition() != null) {
					condition = item.model.getCondition() / 100.0f;
				}
			}
			if (TextUtils.isEmpty(title)) {
				if (condition <= 0) {
					tip = getResources().getString(R.string.str_no_condition);
				} else {
					tip = getResources().getString(R.string.str_over_condition,
							condition);
				}
			} else {
				tip = title;
			}
			descView.setText(tip);
			if(item.status == MallCouponBaseView.STATUS_ACTIVE){
				background.setBackgroundResource(R.drawable.v3_mall_coupon_item_bg);
				statusIcon.setVisibility(View.GONE);
				if(item.model != null && item.model.getEndTime()!= null){
					// Shows the expiry badge when three days or fewer remain. A past end date
					// gives a negative value, so it also qualifies.
					if(daysUntil(item.model.getEndTime()) <= 3){
						statusIcon.setVisibility(View.VISIBLE);
						statusIcon.setImageResource(R.drawable.v3_mall_coupon_about_to_expire);
					}
				}
			}else if(item.status == 1){
				background.setBackgroundResource(R.drawable.v3_mall_coupon_item_bg);
				statusIcon.setVisibility(View.VISIBLE);
				statusIcon.setImageResource(R.drawable.v3_coupon_has_used_icon);
				setActionButton(true, getResources().getString(R.string.str_coupon_buy));
			}else if(item.status == 2){
				background.setBackgroundResource(R.drawable.v3_mall_coupon_item_gray_bg);
				statusIcon.setVisibility(View.VISIBLE);
				statusIcon.setImageResource(R.drawable.v3_coupon_has_overdue_icon);
			}
			updateSelectIcon(item.selected);
		}
	}
	
	/**
	 * Disabled actions use a fixed ARGB text color and no icon. Enabled ones use the green color
	 * and a right arrow.
	 */
	private void setActionButton(boolean clickable,String text){
		actionView.setEnabled(clickable);
		if(!clickable){
			actionView.setTextColor(0xff212121);
			actionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}else{
			actionView.setTextColor(getResources().getColor(R.color.text_green));
			actionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v3_mall_coupon_item_arrow, 0);
		}
		actionView.setText(text);
	}
	public void setOnDetailClickListener(OnDetailClickListener listener){
		detailListener = listener;
	}
	
	public void setOnSelectListener(OnSelectListener listener){
		selectListener = listener;
	}
	
	/**
	 * Start uses time_format and end uses time_format1. A null start or end is shown as the
	 * current date. Returns null when the item or its model is null.
	 */
	private String buildTimeRange(MallCouponUIItem item) {
		String timeRange = null;
		if (item != null && item.model != null) {
			final Date start = item.model.getStartTime();
			final Date end = item.model.getEndTime();
			SimpleDateFormat sdf;
			String str1 = null;
			String str2 = null;
			if (start != null) {
				str1 = new SimpleDateFormat(getResources().getString(
						R.string.time_format)).format(start);
			} else {
				str1 = new SimpleDateFormat(getResources().getString(
						R.string.time_format)).format(new Date());
			}
			if (end != null) {
				sdf = new SimpleDateFormat(getResources().getString(
						R.string.time_format1));
			} else {
				sdf = new SimpleDateFormat(getResources().getString(
						R.string.time_format1));
			}
			if (end != null) {
				str2 = sdf.format(end);
			} else {
				str2 = sdf.format(new Date());
			}
			timeRange = str1 + " - " + str2;
		}
		return timeRange;
	}
	
	/**
	 * Returns fractional days from now, e.g. 36 hours ahead gives 1.5. A null date counts as now
	 * and gives about 0.
	 */
	private float daysUntil(Date date){
		final long now = System.currentTimeMillis();
		if(date == null){
			date = new Date();
		}
		// milliseconds per day
		final float delta = (float)((date.getTime() - now) / 86400000f);
		return delta;
	}
	
	public interface OnDetailClickListener{
		public void onDetail(long cid);
	}
	public interface OnSelectListener{
		public void onSelect(long cid);
	}
}
