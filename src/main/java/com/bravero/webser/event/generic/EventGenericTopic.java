/*
 * Plain data bean holding an event's id and code, a uid and user type, a baby name and gender, and
 * a total score and ranking; the score and ranking are stored as given and nothing in the class
 * derives one from the other.
 */
package com.bravero.webser.event.generic;

public class EventGenericTopic {
	/**
	 * Every field uses a boxed type, so an unset value reads as null rather than zero.
	 */
	private Long eventId;
	private Integer eventCode;
	private String uid;
	private Integer userType;
	private String babyName;
	private String babyGender;
	//总积分
	private Integer totalScore;
	//排名
	private Integer ranking;
	
	/**
	 * babyGender is a free String; the class applies no check on its value.
	 */
	public String getBabyGender() {
		return babyGender;
	}
	public void setBabyGender(String babyGender) {
		this.babyGender = babyGender;
	}
	public Long getEventId() {
		return eventId;
	}
	public void setEventId(Long eventId) {
		this.eventId = eventId;
	}
	public Integer getEventCode() {
		return eventCode;
	}
	public void setEventCode(Integer eventCode) {
		this.eventCode = eventCode;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public Integer getUserType() {
		return userType;
	}
	public void setUserType(Integer userType) {
		this.userType = userType;
	}
	public Integer getTotalScore() {
		return totalScore;
	}
	public void setTotalScore(Integer totalScore) {
		this.totalScore = totalScore;
	}
	public String getBabyName() {
		return babyName;
	}
	public void setBabyName(String babyName) {
		this.babyName = babyName;
	}
	public Integer getRanking() {
		return ranking;
	}
	public void setRanking(Integer ranking) {
		this.ranking = ranking;
	}
	
}
