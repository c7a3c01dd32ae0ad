/*
 * Mutable record for one SKU row, holding numIId, mid, a title, a propSet string, an Integer
 * status and two string identifiers. Every getter returns the stored value unchanged.
 */
package com.bravero.webser.mall.opt;

public class MallOptItemSku {
	private Long numIId;
	private Long mid;
	private String title;
	/**
	 * propSet is kept as one opaque string, which this class neither splits nor validates.
	 */
	private String propSet;
	/**
	 * status is a boxed Integer with no allowed values defined here, and it may be null.
	 */
	private Integer status;
	private String outIId;
	private String skuId;
	public Long getNumIId() {
		return numIId;
	}
	public void setNumIId(Long numIId) {
		this.numIId = numIId;
	}
	public Long getMid() {
		return mid;
	}
	public void setMid(Long mid) {
		this.mid = mid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPropSet() {
		return propSet;
	}
	public void setPropSet(String propSet) {
		this.propSet = propSet;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public String getOutIId() {
		return outIId;
	}
	public void setOutIId(String outIId) {
		this.outIId = outIId;
	}
	public String getSkuId() {
		return skuId;
	}
	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}
	
	
}
