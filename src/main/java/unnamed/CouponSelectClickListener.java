/*
 * Forwards a click to the select listener of a MallCouponItemView with that view's coupon id from
 * getCid. If no listener is set, the click is ignored.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.view.MallCouponItemView;

public class CouponSelectClickListener implements View.OnClickListener {
	final MallCouponItemView itemView;
	public CouponSelectClickListener(MallCouponItemView itemView) {
		this.itemView = itemView;
	}
	@Override
	public void onClick(View v) {
		if(MallCouponItemView.getSelectListener(itemView) != null) 
			MallCouponItemView.getSelectListener(itemView).onSelect(MallCouponItemView.getCid(itemView));
	}

}
