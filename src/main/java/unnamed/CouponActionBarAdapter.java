/*
 * Supplies the row views for the coupon list of a MallCouponActionBar, reading the coupons through
 * MallCouponActionBar.getCoupons and the Context through getContext on every call. Each row is
 * inflated once, with its child views cached in a CouponViewHolder stored as the view's tag. On
 * every getView the row is refilled with the coupon's price, description, validity period and
 * claim button. Unclaimed coupons get a clickable button that carries the coupon's mid in an
 * OnCouponClickListener; claimed ones get a plain button with no listener.
 */
package unnamed;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.mall.view.MallCouponActionBar;
import com.dw.btime.shopping.mall.view.MallCouponActionBar.OnCouponClickListener;
import com.dw.btime.shopping.mall.view.MallCouponDataItem;

import java.text.SimpleDateFormat;

/**************************************************************
 * mall coupon action bar list adapter
 * 
 ***************************************************************/
public class CouponActionBarAdapter extends BaseAdapter {
	/**
	 * Source of both the coupon list and the Context; neither is cached here, so each call sees
	 * the action bar's current list.
	 */
	final MallCouponActionBar actionBar;
	private CouponActionBarAdapter(MallCouponActionBar actionBar) {
		this.actionBar = actionBar;
	}
	public CouponActionBarAdapter(MallCouponActionBar actionBar, CouponActionBarAdapter ignored) {
		this(actionBar);
	}
	@Override
	public int getCount() {
		// A null coupon list counts as empty, giving zero rows.
		return (MallCouponActionBar.getCoupons(actionBar) == null ? 0 : MallCouponActionBar.getCoupons(actionBar).size());
	}
	@Override
	public Object getItem(int position) {
		// Returns null for a null list or any position outside 0 to size minus 1.
		return (MallCouponActionBar.getCoupons(actionBar) != null && position >= 0 && position < MallCouponActionBar.getCoupons(actionBar).size() ? 
				MallCouponActionBar.getCoupons(actionBar).get(position) : null);
	}						
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell items apart.
		return 0;
	}


	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		MallCouponDataItem item = (MallCouponDataItem) getItem(position);
		// An out-of-range position has no item, so no view is built and null is returned.
		if(item == null)
			return null;
		
		// Only a freshly inflated view gets a holder. A recycled view already carries its holder
		// as its tag, which the next step reads.
		if(view == null) {
			LayoutInflater inflater = LayoutInflater.from(MallCouponActionBar.getContext(actionBar));
			view = inflater.inflate(R.layout.mall_coupon_actionbar_item, viewgroup, false);
			CouponViewHolder holder = new CouponViewHolder();
			holder.titleView = (TextView)view.findViewById(R.id.title);
			holder.descView = (TextView)view.findViewById(R.id.desc);
			holder.actionButton = (TextView)view.findViewById(R.id.button);
			holder.priceView = (TextView)view.findViewById(R.id.price_view);
			holder.iconView = (ImageView)view.findViewById(R.id.icon);
			
			view.setTag(holder);
		}
		CouponViewHolder holder = (CouponViewHolder)view.getTag();
		
		//Set Price
		String appendStr = MallCouponActionBar.getContext(actionBar).getResources().getString(R.string.str_coupon_yuan);
		// fee is divided by 100 for display. For example, fee 1500 gives price 15.0 and yuan 15,
		// which are equal, so the text is "15" plus the suffix. Fee 1550 gives 15.5 against 15, so
		// it is formatted as "15.50" plus the suffix. A fee of zero or less clears the price text.
		if(item.fee > 0) {
			float price = item.fee / 100.0f;
			long yuan = item.fee / 100;
			String val = null;
			if(yuan == price)
				val = String.valueOf(yuan) + appendStr;
			else 
				val = String.format("%.2f", price) + appendStr;
			SpannableString str = new SpannableString(val);
			
			// Only the trailing suffix, from val.length() minus appendStr.length() to the end, is
			// drawn at half size.
			str.setSpan(new RelativeSizeSpan(0.5f), val.length() - appendStr.length(), val.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.priceView.setText(str);
		} else 
			holder.priceView.setText("");
		// Integer division drops the remainder, so a condition of 9950 becomes 99. It is used only
		// when item.des is empty and the result is above zero.
		long con = item.condition / 100;
		
		//Set description
		if(!TextUtils.isEmpty(item.des)) 
			holder.descView.setText(item.des);
		else if(con > 0) 
			holder.descView.setText(MallCouponActionBar.getContext(actionBar).getResources().getString(R.string.str_coupon_detail_des, con));
		else
			holder.descView.setText("");
			
		//Set Date
		String start = "", end = "";
		// The date pattern comes from a string resource, and a new SimpleDateFormat is built for
		// each row.
		SimpleDateFormat sdf = new SimpleDateFormat(MallCouponActionBar.getContext(actionBar).getResources().getString(R.string.str_coupon_format_md));
		if(item.startTime != null) 
			start = sdf.format(item.startTime);
		if(item.endTime != null) 
			end = sdf.format(item.endTime);
		// The period title is set only when both the start and end dates are present.
		if(!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end))
			holder.titleView.setText(MallCouponActionBar.getContext(actionBar).getResources().getString(R.string.str_coupon_period, start, end));
		//Set Button
		int btnH = MallCouponActionBar.getContext(actionBar).getResources().getDimensionPixelSize(R.dimen.coupon_button_padding_h);
		int btnH1 = MallCouponActionBar.getContext(actionBar).getResources().getDimensionPixelSize(R.dimen.coupon_button_padding_h_1);
		int btnV = MallCouponActionBar.getContext(actionBar).getResources().getDimensionPixelSize(R.dimen.coupon_button_padding_v);
		if(item.receive) {
			holder.actionButton.setText(R.string.str_coupon_btn_text_2);
			holder.actionButton.setBackgroundColor(0xffffffff);
			// Clearing the listener matters because a recycled row may still hold one from an
			// unclaimed coupon.
			holder.actionButton.setOnClickListener(null);
			holder.actionButton.setPadding(btnH1, btnV, btnH1, btnV);
			holder.actionButton.setTextColor(MallCouponActionBar.getContext(actionBar).getResources().getColor(R.color.text_color_4));
		} else {
			holder.actionButton.setPadding(btnH, btnV, btnH, btnV);
			holder.actionButton.setText(R.string.str_coupon_btn_text);
			holder.actionButton.setBackgroundResource(R.drawable.coupon_button_bk);
			// The listener carries item.mid, so a tap identifies which coupon to claim.
			holder.actionButton.setOnClickListener(new MallCouponActionBar.OnCouponClickListener(actionBar, item.mid));
			holder.actionButton.setTextColor(MallCouponActionBar.getContext(actionBar).getResources().getColor(R.color.text_color_42));
		}
		//Set padding
		int offset = MallCouponActionBar.getContext(actionBar).getResources().getDimensionPixelSize(R.dimen.coupon_icon_actionbar_padding_right);
		// The last row gets no left padding on its icon; every other row gets offset on the left.
		if(position == getCount() - 1)
			holder.iconView.setPadding(0, 0, 0, 0);
		else
			holder.iconView.setPadding(offset, 0, 0, 0);
		
		return view;
	}
	
}
