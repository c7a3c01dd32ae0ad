/*
 * Bean of one user's forum profile: identity fields, display strings, location, a birthday date
 * and three activity counters. All fields are nullable, and the setters store values without any
 * check or conversion.
 */
package com.bravero.webser.forum.api;

import java.util.Date;

/**
 * Forum profile of a user; favor, reply and topic count the user's favourites, replies and topics.
 */
public class ForumUserInfo {
	private Long uid;
	private String screenName;
	private String avatar;
	/**
	 * Held as free text; no set of allowed values is enforced here.
	 */
	private String gender;
	private String des;
	private String certInfo;
	private String province;
	private String city;
	/**
	 * java.util.Date is mutable and is stored by reference, so a caller that changes the returned
	 * Date also changes this profile.
	 */
	private Date babyBirthday;
	/**
	 * The counters are boxed, so an unset count is null, not 0; unbox or add to them only after a
	 * null check.
	 */
	private Integer favor;
	private Integer reply;
	private Integer topic;

	public Long getUid() {
		return uid;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}

	public String getScreenName() {
		return screenName;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getCertInfo() {
		return certInfo;
	}

	public void setCertInfo(String certInfo) {
		this.certInfo = certInfo;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public Date getBabyBirthday() {
		return babyBirthday;
	}

	public void setBabyBirthday(Date babyBirthday) {
		this.babyBirthday = babyBirthday;
	}

	public Integer getFavor() {
		return favor;
	}

	public void setFavor(Integer favor) {
		this.favor = favor;
	}

	public Integer getReply() {
		return reply;
	}

	public void setReply(Integer reply) {
		this.reply = reply;
	}

	public Integer getTopic() {
		return topic;
	}

	public void setTopic(Integer topic) {
		this.topic = topic;
	}
}
