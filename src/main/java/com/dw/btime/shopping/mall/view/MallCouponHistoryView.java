/*
 * The list of coupons in category 1. It shows any cached coupons at once and always asks for the
 * first page again.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;

import com.bravero.webser.mall.api.MallCouponItem;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.MallMgr;

import java.util.List;

public class MallCouponHistoryView extends MallCouponBaseView {

	public MallCouponHistoryView(Context context) {
		super(context);
		MallMgr mgr = BTEngine.singleton().getMallMgr();
		List<MallCouponItem> list = mgr.getMallCouponList(getStatus());
		if(list != null && !list.isEmpty()){//显示界面
			setState(STATUS_ACTIVE, false, false);
			updateList();
		}else{//显示预显示界面
			// With nothing cached this sets view state 1, which shows the error view until a reply
			// arrives.
			setState(STATUS_USERD_OVER, false, true);
		}
		mgr.refreshCouponList(getStatus(), 0, true);
	}
	
	public int getStatus(){
		return 1;
	}
	
	public void onPageSelected(){
		
	}

	/**
	 * The detail action is forwarded to the listener with the coupon id; with no listener set,
	 * nothing happens.
	 */
	@Override
	public void onDetail(long cid) {
		if(mListener != null){
			mListener.onGetOrder(cid);
		}
	}
}
