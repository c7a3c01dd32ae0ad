/*
 * Holds one event row for a recordDate: name, tid, new and all post counts and a visit count.
 * Fields are declared between the accessors, but behaviour is plain get and set with no defaults,
 * so every value is null until set.
 */
package com.bravero.webser.system.bean;

import java.util.Date;

public class EventStaicsInfo {

	private Date recordDate;

	private String name;
	private Integer newPostCount;

	/**
	 * A Long key, unlike the Integer counts; nothing relates it to name.
	 */
	private Long tid;

	public void setTid(Long tid) {
		this.tid = tid;
	}

	public Long getTid() {
		return tid;
	}

	/**
	 * Kept apart from newPostCount; nothing here checks that the new count stays within the
	 * overall one.
	 */
	private Integer allPostCount;

	private Integer visitCount;

	public void setVisitCount(Integer visitCount) {
		this.visitCount = visitCount;
	}

	public Integer getVisitCount() {
		return visitCount;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setNewPostCount(Integer newPostCount) {
		this.newPostCount = newPostCount;
	}

	public Integer getNewPostCount() {
		return newPostCount;
	}

	public void setAllPostCount(Integer allPostCount) {
		this.allPostCount = allPostCount;
	}

	public Integer getAllPostCount() {
		return allPostCount;
	}

	public Date getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(Date recordDate) {
		this.recordDate = recordDate;
	}
}
