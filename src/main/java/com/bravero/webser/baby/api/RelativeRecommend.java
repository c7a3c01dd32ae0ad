/*
 * Mutable record of one relative recommendation, with every field boxed and null until set. The
 * relative is not a typed object here but a JSON string in data, so reading it requires parsing,
 * and a bad string fails only at that point.
 */
package com.bravero.webser.baby.api;

import java.util.Date;

/**
 * A recommended relative: the baby, who recommended it, the relative's data (JSON), type, status and time.
 */
public class RelativeRecommend {
	/**
	 * bid and recUid are plain ids; this class checks neither.
	 */
	private Long bid;
	private Long recUid;
	private String recNickName;
	private String data;
	private Integer type;
	/**
	 * type and status are bare Integer codes whose values are not defined in this class.
	 */
	private Integer status;
	private Date addTime;

	public Long getBid() {
		return bid;
	}
	public void setBid(Long bid) {
		this.bid = bid;
	}
	public Long getRecUid() {
		return recUid;
	}
	public void setRecUid(Long recUid) {
		this.recUid = recUid;
	}
	public String getRecNickName() {
		return recNickName;
	}
	public void setRecNickName(String recNickName) {
		this.recNickName = recNickName;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public Date getAddTime() {
		return addTime;
	}
	public void setAddTime(Date addTime) {
		this.addTime = addTime;
	}
}
