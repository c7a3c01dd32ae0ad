/*
 * Serializable holder of per-user statistics keyed by UID: an activity count, a visit time and
 * count, a baby birthday and gender, and a score.
 */
package com.bravero.webser.user.api;

import java.io.Serializable;
import java.util.Date;

public class UserStatis implements Serializable {
	/**
	 * The fixed serialVersionUID lets serialized forms still load after compatible field changes.
	 * Changing it makes older serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = -5689685420064078303L;

	/**
	 * UserData.makeUserData reads only uid, actiNum, babyBirthday and babyGender from this class.
	 * visitTime, visitNum and score do not reach UserData there.
	 */
	private Long uid;
	
	private Integer actiNum;
	
	private Date visitTime;
	
	private Integer visitNum;

	private Date babyBirthday;
	
	private String babyGender;

	private Long score;

	public Long getUID() {
		return uid;
	}
	
	public void setUID(Long uid) {
		this.uid = uid;
	}
	
	public Integer getActiNum() {
		return actiNum;
	}
	
	public void setActiNum(Integer actiNum) {
		this.actiNum = actiNum;
	}
	
	public Date getVisitTime() {
		return visitTime;
	}
	
	public void setVisitTime(Date visitTime) {
		this.visitTime = visitTime;
	}
	
	public Integer getVisitNum() {
		return visitNum;
	}
	
	public void setVisitNum(Integer visitNum) {
		this.visitNum = visitNum;
	}
	
	public Date getBabyBirthday() {
		return babyBirthday;
	}
	
	public void setBabyBithday(Date babyBirthday) {
		this.babyBirthday = babyBirthday;
	}
	
	public void setBabyGender(String babyGender) {
		this.babyGender = babyGender;
	}
	
	public String getBabyGender() {
		return babyGender;
	}

	public Long getScore() {
		return score;
	}

	public void setScore(Long score) {
		this.score = score;
	}
}
