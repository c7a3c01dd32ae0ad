/*
 * Mutable holder with no logic. Nothing here compares beginTime and endTime, so any check that the
 * flag is currently live, or that its begin precedes its end, must be done by the caller.
 */
package com.bravero.webser.activity.api;

import java.util.Date;

/**
 * A flag shown on a baby's timeline between its begin and end time, with its thumbnail and link.
 */
public class ActivityFlag {
	private Long id;
	private String thumb;
	private String url;
	/**
	 * Both dates are stored and returned by reference, so mutating a returned Date changes this
	 * flag's window.
	 */
	private Date beginTime;
	private Date endTime;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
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
