/*
 * Flat bean for one vaccine. The numeric fields are boxed Integers and the five texts are plain
 * Strings, all null until set and returned unchanged.
 */
package com.bravero.webser.vaccine.api;

/**
 * A vaccine: name, type, times, the days after birth it is due between, and its texts.
 */
public class VaccineInfo {
	private Integer id;
	private String name;
	private Integer type;
	/**
	 * A count stored as given; nothing ties it to the start and end window below.
	 */
	private Integer times;
	/**
	 * startTime and endTime are Integers, not Dates; nothing here checks that startTime is at most
	 * endTime or fills one in from the other.
	 */
	private Integer startTime;
	private Integer endTime;
	/**
	 * desc, prec, side, usage and prevent are independent texts, stored and returned unchanged.
	 */
	private String desc;
	private String prec;
	private String side;
	private String usage;
	private String prevent;

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public Integer getTimes() {
		return times;
	}
	public void setTimes(Integer times) {
		this.times = times;
	}
	public Integer getStartTime() {
		return startTime;
	}
	public void setStartTime(Integer startTime) {
		this.startTime = startTime;
	}
	public Integer getEndTime() {
		return endTime;
	}
	public void setEndTime(Integer endTime) {
		this.endTime = endTime;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getPrec() {
		return prec;
	}
	public void setPrec(String prec) {
		this.prec = prec;
	}
	public String getSide() {
		return side;
	}
	public void setSide(String side) {
		this.side = side;
	}
	public String getUsage() {
		return usage;
	}
	public void setUsage(String usage) {
		this.usage = usage;
	}
	public String getPrevent() {
		return prevent;
	}
	public void setPrevent(String prevent) {
		this.prevent = prevent;
	}
}
