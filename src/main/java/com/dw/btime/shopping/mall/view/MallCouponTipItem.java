/*
 * A list row that holds a coupon tip text and its URL, copied from a CouponTip.
 */
package com.dw.btime.shopping.mall.view;

import com.dw.btime.shopping.view.Common;

public class MallCouponTipItem extends Common.Item{
	public String couponTip;
	public String couponUrl;
	public MallCouponTipItem(int itype, CouponTip item) {
		super(itype);
		if(item != null){
			couponTip = item.couponTip;
			couponUrl = item.couponUrl;
		}
	}
	
	/**
	 * Only info is read; a null info leaves both fields unchanged.
	 */
	public void update(String tips, CouponTip info) {
		if (info != null) {
			couponTip = info.couponTip;
			couponUrl = info.couponUrl;
		}
	}

	public static  class CouponTip{
		public String couponTip;
		public String couponUrl;
	}
}
