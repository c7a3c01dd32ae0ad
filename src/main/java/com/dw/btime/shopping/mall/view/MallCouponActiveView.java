/*
 * Coupon page for status 0: on creation it shows cached coupons from MallMgr or an empty state,
 * then always asks MallMgr to refresh that list.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.MallMgr;

import java.util.List;

public class MallCouponActiveView extends MallCouponBaseView {
	
	public MallCouponActiveView(Context context) {
		super(context);
		MallMgr mgr = BTEngine.singleton().getMallMgr();
		List datas = mgr.getMallCouponList(getStatus());
		if (datas == null || datas.isEmpty()) {
			// With no cached data the state is set to 1 with the last flag true; otherwise it is
			// set to 0 and the list is filled at once.
			setState(1, false, true);
		} else {
			setState(0, false, false);
			updateList();
		}
		mgr.refreshCouponList(getStatus(), 0, true);
	}

	@Override
	public void onPageSelected() {
	}
	
	@Override
	public int getStatus() {
		return 0;
	}
}
