/*
 * A list row that holds one user coupon's ids, status, add time and model, copied from a server
 * MallCouponItem.
 */
package com.dw.btime.shopping.mall.view;

import com.bravero.webser.mall.api.MallCouponItem;
import com.bravero.webser.mall.api.MallCouponModel;
import com.bravero.webser.mall.api.MallSeller;
import com.dw.btime.shopping.view.Common;

import java.util.Date;

public class MallCouponUIItem extends Common.Item{
	public long cid;
	public long mid;
	public int status;
	public MallCouponModel model;
	public MallSeller seller;
	public long uid;
	public boolean selected;
	public Date addTime;
	/**
	 * Numeric fields are copied only when non-null, so they stay 0 here. The row's status comes
	 * from data.getStatus(), not from the status argument.
	 */
	public MallCouponUIItem(MallCouponItem data,int status, int type) {
		super(type);
		if (data != null) {
			if (data.getId() != null) {
				cid = data.getId();
			}
			if (data.getMid() != null) {
				mid = data.getMid();
			}
			if (data.getUid() != null) {
				uid = data.getUid();
			}
			if (data.getStatus() != null) {
				this.status = data.getStatus();
			}
			addTime = data.getAddTime();
			this.model = data.getModel();
		}
	}

	/**
	 * Refreshes a reused row in place. Null numbers keep their previous values, while addTime and
	 * model are always overwritten, even with null.
	 */
	public void update(MallCouponItem data, int status) {
		if (data != null) {
			if (data.getId() != null) {
				cid = data.getId();
			}
			if (data.getMid() != null) {
				mid = data.getMid();
			}
			if (data.getUid() != null) {
				uid = data.getUid();
			}
			if (data.getStatus() != null) {
				this.status = data.getStatus();
			}
			addTime = data.getAddTime();
			this.model = data.getModel();
		}
	}

	
}
