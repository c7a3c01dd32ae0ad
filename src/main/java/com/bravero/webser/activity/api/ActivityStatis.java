/*
 * Serializable bean grouping activities under one Integer date, with the number of activities,
 * photo, video and audio counts, a baby id and an update time. It has only plain accessors.
 */
package com.bravero.webser.activity.api;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ActivityStatis  implements Serializable {

	private static final long serialVersionUID = 4787299729963205687L;
	
	/**
	 * An Integer, not a Date; this class sets no format for it.
	 */
	private Integer date;
	/**
	 * Stored apart from actList; nothing here keeps it equal to the list size.
	 */
	private Integer count;
	private List<Activity> actList;
	private Long bid;
	private Integer photoNum;
	private Integer videoNum;
	private Integer audioNum;
	private Date updateTime;
	
	public Long getBid() {
		return bid;
	}
	public void setBid(Long bid) {
		this.bid = bid;
	}
	
	public Integer getDate() {
		return date;
	}
	public void setDate(Integer date) {
		this.date = date;
	}
	
	public Integer getCount() {
		return count;
	}
	public void setCount(Integer count) {
		this.count = count;
	}
	
	public void setActList(List<Activity> actList) {
		this.actList = actList;
	}
	public List<Activity> getActList() {
		return this.actList;
	}

	/**
	 * The photo and video accessors are final, so a subclass can't override them, while the audio
	 * ones can be overridden.
	 */
	public final Integer getPhotoNum() {
		return photoNum;
	}
	public final void setPhotoNum(Integer photoNum) {
		this.photoNum = photoNum;
	}
	public final Integer getVideoNum() {
		return videoNum;
	}
	public final void setVideoNum(Integer videoNum) {
		this.videoNum = videoNum;
	}
	public void setAudioNum(Integer audioNum) {
		this.audioNum = audioNum;
	}
	public Integer getAudioNum() {
		return this.audioNum;
	}
	
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
	public Date getUpdateTime() {
		return this.updateTime;
	}
}
