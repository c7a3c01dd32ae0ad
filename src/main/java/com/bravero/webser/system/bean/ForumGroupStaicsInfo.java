/*
 * Holds one row of figures for a forum group on a recordDate: user, topic, post, new-user, visit
 * and zeroCount values keyed by groupid and name. All values are boxed and null until set, and
 * nothing here derives one from another.
 */
package com.bravero.webser.system.bean;

import java.util.Date;

public class ForumGroupStaicsInfo {

	private String name;
	/**
	 * A Long key, held separately from name; nothing ties the two together.
	 */
	private Long groupid;
	
	private Integer userCount;
	
	private Integer topicCount;
	
	private Integer postCount;
	
	private Integer userNew;
	
	private Integer visitCount;
	
	/**
	 * Stored like the other counts with no default, so a row where zeroCount was never set holds
	 * null rather than 0.
	 */
	private Integer zeroCount;
	
	private Date recordDate;

	/**
	 * The only final accessors in the class, so a subclass can override every accessor except
	 * getName and setName.
	 */
	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public void setGroupid(Long groupid) {
		this.groupid = groupid;
	}

	public Long getGroupid() {
		return groupid;
	}

	public void setUserCount(Integer userCount) {
		this.userCount = userCount;
	}

	public Integer getUserCount() {
		return userCount;
	}

	public void setTopicCount(Integer topicCount) {
		this.topicCount = topicCount;
	}

	public Integer getTopicCount() {
		return topicCount;
	}

	public void setPostCount(Integer postCount) {
		this.postCount = postCount;
	}

	public Integer getPostCount() {
		return postCount;
	}

	public void setUserNew(Integer userNew) {
		this.userNew = userNew;
	}

	public Integer getUserNew() {
		return userNew;
	}

	public void setVisitCount(Integer visitCount) {
		this.visitCount = visitCount;
	}

	public Integer getVisitCount() {
		return visitCount;
	}

	public void setZeroCount(Integer zeroCount) {
		this.zeroCount = zeroCount;
	}

	public Integer getZeroCount() {
		return zeroCount;
	}

	public Date getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(Date recordDate) {
		this.recordDate = recordDate;
	}
	
}
