/*
 * Carries one directory view on top of the common response fields: the server time, the items, set
 * tags, and a coupon block made of a title, a subtitle and a list of coupon data. Each getter
 * returns the stored reference, and each setter stores the one it is given.
 */
package com.bravero.webser.mall.api.sale;

import com.bravero.webser.commons.api.CommonRes;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SaleDirectoryDetailRes  extends CommonRes {

  private Date sysDate;  //sys date

  /**
   * Typed as ArrayList rather than List, so setItems accepts only an ArrayList or one of its
   * subclasses.
   */
  private ArrayList<SaleItem> items;

  private List<SaleSet> tags;

  /**
   * Both coupon strings start as null, the same as the default, and stay null until they are set.
   */
  private String couponTitle = null;
  
  private List<SaleCouponData> couponDatas;

  private String couponSubTitle = null;

public Date getSysDate() {
	return sysDate;
}

public void setSysDate(Date sysDate) {
	this.sysDate = sysDate;
}

public ArrayList<SaleItem> getItems() {
	return items;
}

public void setItems(ArrayList<SaleItem> items) {
	this.items = items;
}

public List<SaleSet> getTags() {
	return tags;
}

public void setTags(List<SaleSet> tags) {
	this.tags = tags;
}

public String getCouponTitle() {
	return couponTitle;
}

public void setCouponTitle(String couponTitle) {
	this.couponTitle = couponTitle;
}

public List<SaleCouponData> getCouponDatas() {
	return couponDatas;
}

public void setCouponDatas(List<SaleCouponData> couponDatas) {
	this.couponDatas = couponDatas;
}

public String getCouponSubTitle() {
	return couponSubTitle;
}

public void setCouponSubTitle(String couponSubTitle) {
	this.couponSubTitle = couponSubTitle;
}
  
  

}
