/*
 * Mutable description of a start-screen ad that only holds settings; nothing here decides whether
 * or when the ad is shown. The mode, counts and durations are boxed Integers that stay null until
 * set, so a consumer that unboxes them must supply its own defaults.
 */
package com.bravero.webser.adscreen.api;

import com.bravero.img.BTRect;
import java.util.Date;

/**
 * A start-screen ad: picture, link, touch area, mode, show limits and the period it runs.
 */
public class AdScreen {
	private Integer id;
	private String img;
	private String url;
	/**
	 * The touch area reuses BTRect from the image package; its float fields are in whatever units
	 * the producer chose, which this class does not fix.
	 */
	private BTRect touchRt;
	private Integer mode;
	/**
	 * maxCount, skipCount and showInterval are stored independently; nothing stops, for example, a
	 * skipCount larger than maxCount.
	 */
	private Integer maxCount;
	/**
	 * No time unit is fixed for showDuration or showInterval here, so producer and consumer must
	 * agree on it.
	 */
	private Integer showDuration;
	private Integer skipCount;
	private Integer showInterval;
	/**
	 * startTime and endTime are held by reference and never compared, so an ad whose end precedes
	 * its start is stored unchanged.
	 */
	private Date startTime;
	private Date endTime;

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public BTRect getTouchRt() {
		return touchRt;
	}
	public void setTouchRt(BTRect touchRt) {
		this.touchRt = touchRt;
	}
	public Integer getMode() {
		return mode;
	}
	public void setMode(Integer mode) {
		this.mode = mode;
	}
	public Integer getMaxCount() {
		return maxCount;
	}
	public void setMaxCount(Integer maxCount) {
		this.maxCount = maxCount;
	}
	public Integer getShowDuration() {
		return showDuration;
	}
	public void setShowDuration(Integer showDuration) {
		this.showDuration = showDuration;
	}
	public Integer getSkipCount() {
		return skipCount;
	}
	public void setSkipCount(Integer skipCount) {
		this.skipCount = skipCount;
	}
	public Integer getShowInterval() {
		return showInterval;
	}
	public void setShowInterval(Integer showInterval) {
		this.showInterval = showInterval;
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
