/*
 * Forwards a click to the detail listener of a MallCouponItemView, passing that view's coupon id
 * from getCid. If no listener is set, the click is ignored.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.view.MallCouponItemView;

public class CouponDetailClickListener implements View.OnClickListener {
	final MallCouponItemView itemView;
	public CouponDetailClickListener(MallCouponItemView itemView) {
		this.itemView = itemView;
	}
	@Override
	public void onClick(View v) {
		if(MallCouponItemView.getDetailListener(itemView) != null)
			MallCouponItemView.getDetailListener(itemView).onDetail(MallCouponItemView.getCid(itemView));
	}

}
