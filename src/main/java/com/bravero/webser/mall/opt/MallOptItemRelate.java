/*
 * Plain mutable record that pairs numIId and mid with relNumIId and relMid, and adds skuId,
 * quantity, pricePro, secid and limitCount. It has no logic, so keeping the two sides consistent
 * is up to its users.
 */
package com.bravero.webser.mall.opt;

public class MallOptItemRelate {
	private Long numIId;
	private Long relNumIId;
	private Long mid;
	private Long relMid;
	private String skuId;
	private Integer quantity;
	/**
	 * pricePro is a whole-number Long with no unit or scale stated here, so callers must agree on
	 * how it is scaled.
	 */
	private Long pricePro;
	private Integer secid;
	/**
	 * limitCount and quantity are boxed Integers, so either may be null, and unboxing one without
	 * a check throws NullPointerException.
	 */
	private Integer limitCount;
	public Long getNumIId() {
		return numIId;
	}
	public void setNumIId(Long numIId) {
		this.numIId = numIId;
	}
	public Long getRelNumIId() {
		return relNumIId;
	}
	public void setRelNumIId(Long relNumIId) {
		this.relNumIId = relNumIId;
	}
	public Long getMid() {
		return mid;
	}
	public void setMid(Long mid) {
		this.mid = mid;
	}
	public Long getRelMid() {
		return relMid;
	}
	public void setRelMid(Long relMid) {
		this.relMid = relMid;
	}
	public String getSkuId() {
		return skuId;
	}
	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}
	public Integer getQuantity() {
		return quantity;
	}
	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}
	public Long getPricePro() {
		return pricePro;
	}
	public void setPricePro(Long pricePro) {
		this.pricePro = pricePro;
	}
	public Integer getSecid() {
		return secid;
	}
	public void setSecid(Integer secid) {
		this.secid = secid;
	}
	public Integer getLimitCount() {
		return limitCount;
	}
	public void setLimitCount(Integer limitCount) {
		this.limitCount = limitCount;
	}

	
}
