/*
 * One day's cost record for a channel: the method, click count, ctr, cost and discount for that
 * channel and recordDate. Every field is boxed and starts null, and nothing here derives ctr from
 * clickCount or cost from discount.
 */
package com.bravero.webser.system.api;

import java.util.Date;

public class DailyChannelCpa {
	private Integer id;
	private Date recordDate;
	private Integer channel;
	private String method;
	private Integer clickCount;
	/**
	 * ctr, cost and discount are Float, so values beyond about seven significant digits are
	 * rounded when stored.
	 */
	private Float ctr;
	private Float cost;
	private Float discount;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Date getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(Date recordDate) {
		this.recordDate = recordDate;
	}

	public Integer getChannel() {
		return channel;
	}

	public void setChannel(Integer channel) {
		this.channel = channel;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getMethod() {
		return method;
	}

	public void setClickCount(Integer clickCount) {
		this.clickCount = clickCount;
	}

	public Integer getClickCount() {
		return clickCount;
	}

	public void setCtr(Float ctr) {
		this.ctr = ctr;
	}

	public Float getCtr() {
		return ctr;
	}

	public void setCost(Float cost) {
		this.cost = cost;
	}

	public Float getCost() {
		return cost;
	}

	public void setDiscount(Float discount) {
		this.discount = discount;
	}

	public Float getDiscount() {
		return discount;
	}
}
