/*
 * Holds a tip's fields as they are set, with no checks; type is a bare Integer code whose values
 * are not defined in this class, and it is null until set.
 */
package com.bravero.webser.activity.api;

import java.util.Date;

/**
 * A tip shown on the timeline between its begin and end time, with its type and link.
 */
public class ActivityTip {
	private Long id;
	private Integer type;
	private String url;
	/**
	 * Both dates are kept by reference and never compared here, so an end before the begin is
	 * stored as given.
	 */
	private Date beginTime;
	private Date endTime;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public Date getBeginTime() {
		return beginTime;
	}
	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}
	public Date getEndTime() {
		return endTime;
	}
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
}
