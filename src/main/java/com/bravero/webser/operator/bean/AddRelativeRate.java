/*
 * Mutable bean holding one row of counts, keyed by a date string and a channel number. The counts
 * are a user count, a baby count and eight numbered pairs. Every count starts at zero, so a new
 * instance reads as an empty row, while date and channel stay null until set. Each getter and
 * setter reads or writes exactly one field, with no checks and no derived values.
 */
package com.bravero.webser.operator.bean;

public class AddRelativeRate {
	/**
	 * The date is kept as a String, so its format is whatever the caller writes; nothing here
	 * parses or validates it.
	 */
	private String date;
	/**
	 * Channel has no default, so getChannel returns null until setChannel is called, and unboxing
	 * it into an int before then throws NullPointerException.
	 */
	private Integer channel;
	/**
	 * Counts are boxed Integers that default to 0, so a row with no data still unboxes to zero.
	 * The setters accept null, which replaces the zero and then fails on unboxing.
	 */
	private Integer userCount = 0;
	private Integer babyCount = 0;

	/**
	 * Each index from 1 to 8 has a user count and a plain count that are set independently. No
	 * code here keeps the two related to each other or sums across indexes.
	 */
	private Integer addQinUserCount1 = 0;
	private Integer addQinCount1 = 0;
	private Integer addQinUserCount2 = 0;
	private Integer addQinCount2 = 0;
	private Integer addQinUserCount3 = 0;
	private Integer addQinCount3 = 0;
	private Integer addQinUserCount4 = 0;
	private Integer addQinCount4 = 0;
	private Integer addQinUserCount5 = 0;
	private Integer addQinCount5 = 0;
	private Integer addQinUserCount6 = 0;
	private Integer addQinCount6 = 0;
	private Integer addQinUserCount7 = 0;
	private Integer addQinCount7 = 0;
	private Integer addQinUserCount8 = 0;
	private Integer addQinCount8 = 0;
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public Integer getChannel() {
		return channel;
	}

	public void setChannel(Integer channel) {
		this.channel = channel;
	}

	public Integer getUserCount() {
		return userCount;
	}

	public void setUserCount(Integer userCount) {
		this.userCount = userCount;
	}

	public Integer getBabyCount() {
		return babyCount;
	}

	public void setBabyCount(Integer babyCount) {
		this.babyCount = babyCount;
	}

	public Integer getAddQinUserCount1() {
		return addQinUserCount1;
	}

	public void setAddQinUserCount1(Integer addQinUserCount1) {
		this.addQinUserCount1 = addQinUserCount1;
	}

	public Integer getAddQinCount1() {
		return addQinCount1;
	}

	public void setAddQinCount1(Integer addQinCount1) {
		this.addQinCount1 = addQinCount1;
	}

	public Integer getAddQinUserCount2() {
		return addQinUserCount2;
	}

	public void setAddQinUserCount2(Integer addQinUserCount2) {
		this.addQinUserCount2 = addQinUserCount2;
	}

	public Integer getAddQinCount2() {
		return addQinCount2;
	}

	public void setAddQinCount2(Integer addQinCount2) {
		this.addQinCount2 = addQinCount2;
	}

	public Integer getAddQinUserCount3() {
		return addQinUserCount3;
	}

	public void setAddQinUserCount3(Integer addQinUserCount3) {
		this.addQinUserCount3 = addQinUserCount3;
	}

	public Integer getAddQinCount3() {
		return addQinCount3;
	}

	public void setAddQinCount3(Integer addQinCount3) {
		this.addQinCount3 = addQinCount3;
	}

	public Integer getAddQinUserCount4() {
		return addQinUserCount4;
	}

	public void setAddQinUserCount4(Integer addQinUserCount4) {
		this.addQinUserCount4 = addQinUserCount4;
	}

	public Integer getAddQinCount4() {
		return addQinCount4;
	}

	public void setAddQinCount4(Integer addQinCount4) {
		this.addQinCount4 = addQinCount4;
	}

	public Integer getAddQinUserCount5() {
		return addQinUserCount5;
	}

	public void setAddQinUserCount5(Integer addQinUserCount5) {
		this.addQinUserCount5 = addQinUserCount5;
	}

	public Integer getAddQinCount5() {
		return addQinCount5;
	}

	public void setAddQinCount5(Integer addQinCount5) {
		this.addQinCount5 = addQinCount5;
	}

	public Integer getAddQinUserCount6() {
		return addQinUserCount6;
	}

	public void setAddQinUserCount6(Integer addQinUserCount6) {
		this.addQinUserCount6 = addQinUserCount6;
	}

	public Integer getAddQinCount6() {
		return addQinCount6;
	}

	public void setAddQinCount6(Integer addQinCount6) {
		this.addQinCount6 = addQinCount6;
	}

	public Integer getAddQinUserCount7() {
		return addQinUserCount7;
	}

	public void setAddQinUserCount7(Integer addQinUserCount7) {
		this.addQinUserCount7 = addQinUserCount7;
	}

	public Integer getAddQinCount7() {
		return addQinCount7;
	}

	public void setAddQinCount7(Integer addQinCount7) {
		this.addQinCount7 = addQinCount7;
	}

	public Integer getAddQinUserCount8() {
		return addQinUserCount8;
	}

	public void setAddQinUserCount8(Integer addQinUserCount8) {
		this.addQinUserCount8 = addQinUserCount8;
	}

	public Integer getAddQinCount8() {
		return addQinCount8;
	}

	/**
	 * As with every setter in this class, the value is stored exactly as given, including null or
	 * a negative number.
	 */
	public void setAddQinCount8(Integer addQinCount8) {
		this.addQinCount8 = addQinCount8;
	}
}
