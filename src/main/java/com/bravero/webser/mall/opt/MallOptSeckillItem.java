/*
 * Mutable record linking numIId and title to a secid, along with an order value. It has no
 * superclass and no logic.
 */
package com.bravero.webser.mall.opt;

/**
 * 商城商品秒杀对应关系
 */
public class MallOptSeckillItem {
	private Long numIId;
	private String title;
	private Integer secid;
	/**
	 * order is a boxed Integer, so it can be null, and sorting on it needs a null check first.
	 */
	private Integer order;
	public Long getNumIId() {
		return numIId;
	}
	public void setNumIId(Long numIId) {
		this.numIId = numIId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public Integer getSecid() {
		return secid;
	}
	public void setSecid(Integer secid) {
		this.secid = secid;
	}
	public Integer getOrder() {
		return order;
	}
	public void setOrder(Integer order) {
		this.order = order;
	}
}
