/*
 * Bean holding a gid alongside a brandid, an inactive flag, optional full-rebate and coupon
 * objects, and plain sku and did values. Each value is stored and returned as given.
 */
package com.bravero.webser.mall.api;

public class MallGoodsExtraInfo {
	private Long gid;
	private Long brandid;
	/**
	 * inactiveItem is a Boolean rather than a boolean, so it can be null. Check it for null before
	 * using it in a condition, because unboxing a null throws.
	 */
	private Boolean inactiveItem;
	private MallFullRebateData rebate;	
	private MallCouponData coupon;
	private String sku;//商品sku
	private Long did;//商品种类did
	public Boolean getInactiveItem() {
		return inactiveItem;
	}
	public void setInactiveItem(Boolean inactiveItem) {
		this.inactiveItem = inactiveItem;
	}
	public Long getGid() {
		return gid;
	}
	public void setGid(Long gid) {
		this.gid = gid;
	}
	public Long getBrandid() {
		return brandid;
	}
	public void setBrandid(Long brandid) {
		this.brandid = brandid;
	}
	public MallFullRebateData getRebate() {
		return rebate;
	}
	public void setRebate(MallFullRebateData rebate) {
		this.rebate = rebate;
	}
	public MallCouponData getCoupon() {
		return coupon;
	}
	public void setCoupon(MallCouponData coupon) {
		this.coupon = coupon;
	}
	public String getSku() {
		return sku;
	}
	public void setSku(String sku) {
		this.sku = sku;
	}
	public Long getDid() {
		return did;
	}
	public void setDid(Long did) {
		this.did = did;
	}
}
