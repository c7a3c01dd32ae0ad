/*
 * Plain data bean for a bid with a comment count, an apple count, and creation and update times.
 */
package com.bravero.webser.event.generic;

import java.util.Date;

public class EventTreeBabyInfo {
	private Long bid;
	/**
	 * Counts are boxed Integers, so an unset count reads as null, not zero.
	 */
	private Integer commentNum;
	private Integer appleNum;
	/**
	 * Both dates are stored as given; the class never sets or refreshes them itself.
	 */
	private Date createTime;
	private Date updateTime;
	
	public Long getBid() {
		return bid;
	}
	public void setBid(Long bid) {
		this.bid = bid;
	}
	public Integer getCommentNum() {
		return commentNum;
	}
	public void setCommentNum(Integer commentNum) {
		this.commentNum = commentNum;
	}
	public Integer getAppleNum() {
		return appleNum;
	}
	public void setAppleNum(Integer appleNum) {
		this.appleNum = appleNum;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public Date getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
	
	
}
