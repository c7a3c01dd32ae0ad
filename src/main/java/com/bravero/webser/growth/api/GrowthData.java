/*
 * Bean of one measurement of a baby. Height and weight are whole numbers in small units, so values
 * are stored exactly with no fractions. The record also holds three Long keys and the time of the
 * measurement.
 */
package com.bravero.webser.growth.api;

import java.util.Date;

/**
 * A growth record of a baby: height (mm), weight (g) and the time it was taken.
 */
public class GrowthData {
	private Long id;
	private Long bid;
	private Long actid;
	/**
	 * Whole millimetres: a height of 75.2 cm is stored as 752.
	 */
	private Integer height;
	/**
	 * Whole grams: 6.35 kg is stored as 6350; Integer overflow is far beyond any real weight.
	 */
	private Integer weight;
	/**
	 * Mutable Date kept by reference, so changes made to it through the getter change this record.
	 */
	private Date recordTime;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getBid() {
		return bid;
	}
	public void setBid(Long bid) {
		this.bid = bid;
	}
	public Long getActid() {
		return actid;
	}
	public void setActid(Long actid) {
		this.actid = actid;
	}
	public Integer getHeight() {
		return height;
	}
	public void setHeight(Integer height) {
		this.height = height;
	}
	public Integer getWeight() {
		return weight;
	}
	public void setWeight(Integer weight) {
		this.weight = weight;
	}
	public Date getRecordTime() {
		return recordTime;
	}
	public void setRecordTime(Date recordTime) {
		this.recordTime = recordTime;
	}
}
