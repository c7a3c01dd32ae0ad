/*
 * Plain holder for one baby's entry in the 2015 children's day vote: id, avatar, vote count, add
 * and update times, photo position, name and photo ids. Every field is a boxed or reference type,
 * so each starts null until its setter runs.
 */
package com.bravero.webser.event.api;

import java.util.Date;

/*
 * event-2015-children-day的操作投票宝宝对象
 */
public class EventChildrenDayBaby2015 {
	
	private Long bid ;		//宝宝ID
	private String avatar;	//宝宝头像
	/**
	 * Long rather than int, so vote counts above the int range still fit; null means not set, not
	 * zero votes.
	 */
	private Long kiss;		//宝宝投票数量
	private Date addTime;	//宝宝加入时间
	private String positions;	//宝宝拍照位置
	private String babyName;	//宝宝姓名
	/**
	 * All ids are stored as one string, so callers split on commas; for example "12,34" holds the
	 * two ids 12 and 34.
	 */
	private String fids;		//宝宝照片ID，多个ID逗号隔开
	private Date updateTime;		//宝宝最后更新时间，用于排序
	
	public Long getBid() {
		return bid;
	}
	public void setBid(Long bid) {
		this.bid = bid;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public Long getKiss() {
		return kiss;
	}
	public void setKiss(Long kiss) {
		this.kiss = kiss;
	}
	public Date getAddTime() {
		return addTime;
	}
	public void setAddTime(Date addTime) {
		this.addTime = addTime;
	}
	public String getPositions() {
		return positions;
	}
	public void setPositions(String positions) {
		this.positions = positions;
	}
	public String getBabyName() {
		return babyName;
	}
	public void setBabyName(String babyName) {
		this.babyName = babyName;
	}
	public String getFids() {
		return fids;
	}
	public void setFids(String fids) {
		this.fids = fids;
	}
	public Date getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
