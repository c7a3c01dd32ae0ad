/*
 * Plain data holder for fetus details such as the bid, date, avatars, size, weight and a tip.
 * Every field is a boxed type or String, so each one is null until its setter runs.
 */
package com.bravero.webser.pregnant.api;

public class FetusInfo {
	private Long bid;

	/**
	 * Stored as an Integer, not a date type; the code here does no conversion or range check.
	 */
	private Integer preDate;
	
	private String tinyAvatar;
	
	private String avatar;
	
	/**
	 * Length and weight are Integers with no unit enforced here, so producers and consumers must
	 * agree on the unit.
	 */
	private Integer crLength;
	
	private Integer weight;
	
	private String tip;

	public Long getBid() {
		return bid;
	}

	public void setBid(Long bid) {
		this.bid = bid;
	}

	public Integer getPreDate() {
		return preDate;
	}

	public void setPreDate(Integer preDate) {
		this.preDate = preDate;
	}

	public String getTinyAvatar() {
		return tinyAvatar;
	}

	public void setTinyAvatar(String tinyAvatar) {
		this.tinyAvatar = tinyAvatar;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public Integer getCrLength() {
		return crLength;
	}

	public void setCrLength(Integer crLength) {
		this.crLength = crLength;
	}

	public Integer getWeight() {
		return weight;
	}

	public void setWeight(Integer weight) {
		this.weight = weight;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}
	
}
