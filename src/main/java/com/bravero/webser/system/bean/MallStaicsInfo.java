/*
 * Holds one item's figures, keyed by name and iid: totalCount, subCount, amount, discount and
 * rebate. Fields sit next to their accessors, counts are Integers, money-like values are Floats,
 * and all stay null until set.
 */
package com.bravero.webser.system.bean;

public class MallStaicsInfo {
	private String name;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	private Long iid;

	public void setIid(Long iid) {
		this.iid = iid;
	}

	public Long getIid() {
		return iid;
	}

	private Integer totalCount;

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

	public Integer getTotalCount() {
		return totalCount;
	}

	/**
	 * Float values, so amounts carry binary floating-point rounding; nothing here computes
	 * anything from amount, discount and rebate.
	 */
	private Float amount;

	public void setAmount(Float amount) {
		this.amount = amount;
	}

	public Float getAmount() {
		return amount;
	}

	private Integer subCount;

	public void setSubCount(Integer subCount) {
		this.subCount = subCount;
	}

	public Integer getSubCount() {
		return subCount;
	}

	private Float discount;

	public void setDiscount(Float discount) {
		this.discount = discount;
	}

	public Float getDiscount() {
		return discount;
	}

	private Float rebate;

	public void setRebate(Float rebate) {
		this.rebate = rebate;
	}

	public Float getRebate() {
		return rebate;
	}
}
