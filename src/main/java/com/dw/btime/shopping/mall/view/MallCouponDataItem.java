/*
 * A list row that copies a sale coupon's model fields and received flag into plain public fields.
 * Null numbers become 0.
 */
package com.dw.btime.shopping.mall.view;

import com.bravero.webser.mall.api.MallCouponModel;
import com.bravero.webser.mall.api.sale.SaleCouponData;
import com.dw.btime.shopping.view.Common;

import java.util.Date;

public class MallCouponDataItem extends Common.Item{
	public long condition;
	public long fee;
	public long mid;
	public Date startTime;
	public Date endTime;
	public String title;
	public String des;
	public String useTitle;
	public boolean receive;
	
	/**
	 * A null data leaves every field at its default. A null model still sets receive from data.
	 */
	public MallCouponDataItem(int itype, SaleCouponData data) {
		super(itype);
		if(null != data){
			MallCouponModel item = data.getModel();
			if(null != item){
				if(item.getFee() != null){
					fee = item.getFee();
				}else{
					fee = 0;
				}
				if(item.getMid() != null){
					mid = item.getMid();
				}else{
					mid = 0;
				}
				if(item.getCondition() != null){
					condition = item.getCondition();
				}else{
					condition = 0;
				}
				// Null dates are skipped, so they stay null here and keep their previous value in
				// update.
				if(item.getStartTime() != null){
					startTime = item.getStartTime();
				}
				if(item.getEndTime() != null){
					endTime = item.getEndTime();
				}
				title = item.getTitle();
				des = item.getDes();
				useTitle = item.getUseTitle();
			}
			receive = data.isReceive();
		}
	}
	
	/**
	 * Repeats the constructor's mapping so a reused row can be refreshed; the two must be changed
	 * together.
	 */
	public void update(SaleCouponData data) {
		if(null != data){
			MallCouponModel item = data.getModel();
			if(null != item){
				if(item.getFee() != null){
					fee = item.getFee();
				}else{
					fee = 0;
				}
				if(item.getMid() != null){
					mid = item.getMid();
				}else{
					mid = 0;
				}
				if(item.getCondition() != null){
					condition = item.getCondition();
				}else{
					condition = 0;
				}
				if(item.getStartTime() != null){
					startTime = item.getStartTime();
				}
				if(item.getEndTime() != null){
					endTime = item.getEndTime();
				}
				title = item.getTitle();
				des = item.getDes();
				useTitle = item.getUseTitle();
			}
			receive = data.isReceive();
		}
	}

}
