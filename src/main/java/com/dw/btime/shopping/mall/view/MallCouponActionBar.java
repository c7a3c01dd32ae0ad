/*
 * Coupon list shown in a popup at the bottom of the screen, anchored to a given view. The content
 * view and list are inflated once in the constructor. The PopupWindow is built lazily by
 * showActionBar and dropped by hideActionBar, so each show after a hide creates a new window.
 * setData rebuilds the coupon item list, reusing items by mid, and attaches or refreshes the
 * adapter; updateAfterGet marks a coupon received. Separate listener classes handle item, close
 * and dismiss events and reach the bar's state through the static accessors.
 */
package com.dw.btime.shopping.mall.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravero.webser.mall.api.sale.SaleCouponData;
import com.dw.btime.shopping.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CouponActionBarAdapter;
import unnamed.CouponCloseClickListener;
import unnamed.CouponDismissListener;
import unnamed.CouponItemClickListener;

@SuppressLint("SimpleDateFormat")
public class MallCouponActionBar {

	public interface OnCouponGetListener {
		public void onCouponGet(long mid);
	}

	public interface OnCouponPopListener {
		public void onShow();
		public void onHide();
	}

	/**
	 * Click handler bound to one coupon id. It reads couponGetListener at click time, so a
	 * listener set after creation is still used, and it does nothing when none is set.
	 */
	public static class OnCouponClickListener implements View.OnClickListener {
		final MallCouponActionBar bar;
		private long couponId;
		
		public OnCouponClickListener(MallCouponActionBar bar, long id) {
			this.bar = bar;
			this.couponId = id;
		}
		
		@Override
		public void onClick(View v) {
			if (bar.couponGetListener != null) {
				bar.couponGetListener.onCouponGet(couponId);
			}
		}
		
	}

	private View anchorView;
	private View contentView;
	private PopupWindow popupWindow;
	private OnCouponPopListener popListener;
	private Context context;
	private ListView listView;
	private CouponActionBarAdapter adapter;
	private List<MallCouponDataItem> coupons;
	private ImageView closeView;
	/**
	 * Package-private so OnCouponClickListener can read it.
	 */
	OnCouponGetListener couponGetListener;
	private TextView titleView;

	// Accessors for the list, close and dismiss listeners, which live outside this class
	public static OnCouponPopListener getPopListener(MallCouponActionBar bar) {
		return bar.popListener;
	}

	public static Context getContext(MallCouponActionBar bar) {
		return bar.context;
	}

	public static List getCoupons(MallCouponActionBar bar) {
		return bar.coupons;
	}
		
	@SuppressLint("InflateParams")
	public MallCouponActionBar(Context context, View anchorView, OnCouponPopListener listener) {
		this.popListener = listener;
		this.anchorView = anchorView;
		this.context = context;
		// Inflated with no parent; the popup window supplies the size.
		this.contentView = LayoutInflater.from(context).inflate(R.layout.mall_coupon_action_layout, null);
		this.listView = (ListView)this.contentView.findViewById(R.id.coupon_list);
		this.listView.setOnItemClickListener(new CouponItemClickListener(this));
		this.closeView = (ImageView) this.contentView.findViewById(R.id.close);
		this.closeView.setOnClickListener(new CouponCloseClickListener(this));
		this.titleView = (TextView) this.contentView.findViewById(R.id.title);
	}

	/**
	 * Focusable and outside-touchable, so touches outside the popup dismiss it. Width is full
	 * width and height comes from a dimension.
	 */
	private PopupWindow createPopupWindow(Context context) {
		PopupWindow pw = new PopupWindow(context);
		pw.setBackgroundDrawable(new ColorDrawable(0)); // For dismiss
		pw.setContentView(contentView);
		pw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pw.setHeight(this.context.getResources().getDimensionPixelSize(R.dimen.mall_coupon_actionbar_h));
		pw.setAnimationStyle(R.style.Animation_Popup_Bottom);
		pw.setOutsideTouchable(true);
		pw.setFocusable(true);
		pw.setOnDismissListener(new CouponDismissListener(this));
		return pw;
	}

	public void showActionBar() {
		// Any exception from creating or showing the popup is ignored, and onShow is then not
		// called.
		try {
			if (popupWindow == null) {
				popupWindow = createPopupWindow(context);
			}
			// Showing while already shown does nothing, so onShow fires once per show.
			if (!popupWindow.isShowing()) {
				popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);

				if (popListener != null) {
					popListener.onShow();
				}
			}
		} catch (Exception e) {
		}
	}

	public void hideActionBar() {
		if (popupWindow != null && popupWindow.isShowing()) {

			// onHide runs before dismiss; nulling the window makes the next show build a fresh
			// one.
			if (popListener != null) {
				popListener.onHide();
			}

			popupWindow.dismiss();
			popupWindow = null;
		}
	}
	
	public boolean isActionBarShow() {
		return popupWindow != null ? popupWindow.isShowing() : false;
	}
	
	/**
	 * The title is replaced only when non-empty.
	 */
	public void setData(List<SaleCouponData> datas, String title) {
		if (this.titleView != null && !TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		List<MallCouponDataItem> items = new ArrayList<MallCouponDataItem>();
		if (datas != null) {
			long mid = 0;
			for (int i = 0; i < datas.size(); i++) {
				SaleCouponData info = datas.get(i);
				if (info != null) {
					if (info.getModel() != null && info.getModel().getMid() != null) {
						mid = info.getModel().getMid();
					}
					// A matching old item is updated, moved into the new list and removed from
					// coupons so it is not matched again. An entry with no match gets a new item.
					// Old items whose mid is not in datas are dropped when coupons is replaced.
					MallCouponDataItem item = null;
					if (coupons != null) {
						for (int j = 0; j < coupons.size(); j++) {
							MallCouponDataItem tmp = coupons.get(j);
							if (tmp != null && tmp.mid == mid) {
								item = tmp;
								tmp.update(info);
								coupons.remove(j);
							}
						}
					}
					if (item == null) {
						item = new MallCouponDataItem(0, info);
					}
					items.add(item);
				}	
			}
		}
		coupons = items;
		// The adapter is created and attached on the first call and only notified after that.
		if (adapter == null) {
			adapter = new CouponActionBarAdapter(this, null);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Marks the first coupon with this mid as received and refreshes the list; an unknown mid only
	 * triggers the refresh.
	 */
	public void updateAfterGet(long mid) {
		if (coupons != null) {
			for (int i = 0; i < coupons.size(); i++) {
				MallCouponDataItem item = coupons.get(i);
				if (item != null && item.mid == mid) {
					item.receive = true;
					break;
				}
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void setListener(OnCouponGetListener listener) {
		this.couponGetListener = listener;
	}
}
