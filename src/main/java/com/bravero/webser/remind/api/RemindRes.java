/*
 * Response body for the remind API that adds one field per reminder category to the CommonRes
 * base, plus string fields for the mode and sale-tip data. The category fields are boxed Integers,
 * so a category that is never set stays null rather than 0. The class holds values only and
 * derives none of them.
 */
package com.bravero.webser.remind.api;

import com.bravero.webser.commons.api.CommonRes;

public class RemindRes extends CommonRes {

	/**
	 * A null here can be told apart from a zero value, so readers must handle both.
	 */
	private Integer message;
	private Integer notification;
	private Integer news;
	private Integer forum;
	/**
	 * Unlike the neighbouring category fields this is a String, not an Integer, so callers must
	 * not read it as a number.
	 */
	private String relativeRecom;
	private Integer library;
	private Integer event;
	private Integer mall;
	private Integer coupon;
	/**
	 * modFlag, modSwitch, modUpdate and saleTip are plain strings. RemindOptData keeps similarly
	 * named modFlagJson, modUpdateJson and saleTipJson strings.
	 */
	private String modFlag;
	
	private String modSwitch;
	private String modUpdate;
	private String saleTip;

	public void setMessage(Integer message) {
		this.message = message;
	}

	public Integer getMessage() {
		return message;
	}

	public void setNotification(Integer notification) {
		this.notification = notification;
	}

	public Integer getNotification() {
		return notification;
	}

	public void setNews(Integer news) {
		this.news = news;
	}

	public Integer getNews() {
		return news;
	}

	public void setForum(Integer forum) {
		this.forum = forum;
	}

	public Integer getForum() {
		return forum;
	}

	public void setRelativeRecom(String relativeRecom) {
		this.relativeRecom = relativeRecom;
	}

	public String getRelativeRecom() {
		return relativeRecom;
	}

	public void setLibrary(Integer library) {
		this.library = library;
	}

	public Integer getLibrary() {
		return library;
	}

	public void setEvent(Integer event) {
		this.event = event;
	}

	public Integer getEvent() {
		return event;
	}

	public void setMall(Integer mall) {
		this.mall = mall;
	}

	public Integer getMall() {
		return mall;
	}

	public void setModSwitch(String modSwitch) {
		this.modSwitch = modSwitch;
	}

	public String getModSwitch() {
		return modSwitch;
	}

	public void setModUpdate(String modUpdate) {
		this.modUpdate = modUpdate;
	}

	public String getModUpdate() {
		return modUpdate;
	}

	public void setCoupon(Integer coupon) {
		this.coupon = coupon;
	}

	public Integer getCoupon() {
		return coupon;
	}

	public String getModFlag() {
		return modFlag;
	}

	public void setModFlag(String modFlag) {
		this.modFlag = modFlag;
	}

	public String getSaleTip() {
		return saleTip;
	}

	public void setSaleTip(String saleTip) {
		this.saleTip = saleTip;
	}
	
}
