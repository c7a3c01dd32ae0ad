/*
 * Mutable bean for one task definition: a boxed id, type, status and reward, a week window and a
 * few texts. Nothing is validated or derived; each getter returns what its setter stored, null
 * until set.
 */
package com.bravero.webser.parentassist.api;

/**
 * A parenting task: its id, type, status, the weeks it covers, the gender it is for, its reward and texts.
 */
public class ParentTask {
	/**
	 * An Integer, the same type ParentTaskIdListRes carries in its list.
	 */
	private Integer taskId;
	private Integer type;
	private Integer status;
	/**
	 * startWeek and endWeek are separate boxed values; nothing here checks that either is set or
	 * that startWeek does not come after endWeek.
	 */
	private Integer startWeek;
	private Integer endWeek;
	/**
	 * Kept as a free String; no allowed values are enforced here.
	 */
	private String gender;
	/**
	 * Boxed reward count, null when not set; no range is checked.
	 */
	private Integer beans;
	private String des;
	private String details;

	public Integer getTaskId() {
		return taskId;
	}
	public void setTaskId(Integer taskId) {
		this.taskId = taskId;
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
	public Integer getStartWeek() {
		return startWeek;
	}
	public void setStartWeek(Integer startWeek) {
		this.startWeek = startWeek;
	}
	public Integer getEndWeek() {
		return endWeek;
	}
	public void setEndWeek(Integer endWeek) {
		this.endWeek = endWeek;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public Integer getBeans() {
		return beans;
	}
	public void setBeans(Integer beans) {
		this.beans = beans;
	}
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
	public String getDetails() {
		return details;
	}
	public void setDetails(String details) {
		this.details = details;
	}
}
