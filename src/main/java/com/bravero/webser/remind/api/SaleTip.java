/*
 * Mutable bean for one promotion: id, title, picture, link and a start and end time, all null
 * until set.
 */
package com.bravero.webser.remind.api;

import java.util.Date;

/**
 * A sale tip: its title, picture, link and the period it runs.
 */
public class SaleTip {
	private Integer id;
	private String title;
	private String picture;
	private String url;
	/**
	 * startTime and endTime are only stored; nothing here compares them with each other or with
	 * the current time, and either may be null.
	 */
	private Date startTime;
	private Date endTime;

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public Date getStartTime() {
		return startTime;
	}
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
	public Date getEndTime() {
		return endTime;
	}
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
}
