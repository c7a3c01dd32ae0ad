/*
 * Extends the basic user record with an activity count, baby birthday and gender, and a message
 * count, and converts in both directions. makeUserData merges a basic record and a statistics
 * record into a UserData, and toUserBasicData strips a UserData back to its basic fields. Both
 * copy field by field through getters and setters. Any field added to UserBasicData must be added
 * to both copy lists, or it is dropped without notice.
 */
package com.bravero.webser.user.api;

import java.util.Date;

public class UserData extends UserBasicData {
	private static final long serialVersionUID = 7322412571539124083L;
	//action activity count
	private Integer actiNum;
    //baby birthday
    private Date babyBirthday;
    //baby gender
    private String babyGender;  
    //msg number
    private Integer msgNum;
	
	public Integer getActiNum() {
		return actiNum;
	}
	
	public void setActiNum(Integer actiNum) {
		this.actiNum = actiNum;
	}
	
	public void setBabyBirthday(Date babyBirthday) {
		this.babyBirthday = babyBirthday;
	}

	public Date getBabyBirthday() {
		return babyBirthday;
	}
	
	public void setBabyGender(String babyGender) {
		this.babyGender = babyGender;
	}
	
	public String getBabyGender() {
		return babyGender;
	}
	
	public void setMsgNum(Integer msgNum) {
		this.msgNum = msgNum;
	}
	
	public Integer getMsgNum() {
		return msgNum;
	}
	
	/**
	 * Returns null for null input, and otherwise a new UserBasicData holding the basic fields.
	 * actiNum, babyBirthday, babyGender and msgNum are left behind.
	 */
	public static UserBasicData toUserBasicData(UserData userData) {
		UserBasicData userBasicData = new UserBasicData();
		
    	if(userData == null) {
    		userBasicData = null;
    	} else {
    		userBasicData.setUID(userData.getUID());
    		userBasicData.setAccountType(userData.getAccountType());
    		userBasicData.setStatus(userData.getStatus());
    		userBasicData.setAvatar(userData.getAvatar());
    		userBasicData.setBirthday(userData.getBirthday());
    		userBasicData.setCity(userData.getCity());
    		userBasicData.setDes(userData.getDes());
    		userBasicData.setEmail(userData.getEmail());
    		userBasicData.setGender(userData.getGender());
    		userBasicData.setGeoEnabled(userData.getGeoEnabled());
    		userBasicData.setLastLogin(userData.getLastLogin());
    		userBasicData.setLocation(userData.getLocation());
    		userBasicData.setMaxSpace(userData.getMaxSpace());
    		userBasicData.setName(userData.getName());
    		userBasicData.setPhone(userData.getPhone());
    		userBasicData.setProvince(userData.getProvince());
    		userBasicData.setPwd(userData.getPwd());
    		userBasicData.setRegAppid(userData.getRegAppid());
    		userBasicData.setRegDeviceid(userData.getRegDeviceid());
    		userBasicData.setRegTime(userData.getRegTime());
    		userBasicData.setScreenName(userData.getScreenName());
    		userBasicData.setUsedSpace(userData.getUsedSpace());
    		userBasicData.setAvatar(userData.getAvatar());
    	}
    	
    	return userBasicData;
	}
	
	/**
	 * Returns null when the basic record is null, or when both records carry a UID and the two
	 * differ. Otherwise it copies every basic field, then puts the statistics fields on top. For
	 * example, basic UID 5 with statistics UID 7 gives null. Basic UID 5 with a null statistics
	 * UID gives a result with UID 5 and that record's actiNum and baby fields. A null statistics
	 * record leaves those fields null. msgNum is never set here.
	 */
	public static UserData makeUserData(UserBasicData userBasicData, UserStatis userStatis) {
		UserData result = null;
		UserData userData = new UserData();
		
		// A null UID on either side skips the match check, so the two records are merged without
		// any proof that they belong to the same user.
		if((userBasicData == null) || (userBasicData != null && userStatis != null && userBasicData.getUID() != null && userStatis.getUID() != null && !userBasicData.getUID().equals(userStatis.getUID()))) {
			userData = null;
		} else {
			if(userBasicData != null) {
				userData.setUID(userBasicData.getUID());
				userData.setAccountType(userBasicData.getAccountType());
				userData.setStatus(userBasicData.getStatus());
				userData.setAvatar(userBasicData.getAvatar());
				userData.setBirthday(userBasicData.getBirthday());
				userData.setCity(userBasicData.getCity());
				userData.setDes(userBasicData.getDes());
				userData.setEmail(userBasicData.getEmail());
				userData.setGender(userBasicData.getGender());
				userData.setGeoEnabled(userBasicData.getGeoEnabled());
				userData.setLastLogin(userBasicData.getLastLogin());
				userData.setLocation(userBasicData.getLocation());
				userData.setMaxSpace(userBasicData.getMaxSpace());
				userData.setName(userBasicData.getName());
				userData.setPhone(userBasicData.getPhone());
				userData.setProvince(userBasicData.getProvince());
				userData.setPwd(userBasicData.getPwd());
				userData.setRegAppid(userBasicData.getRegAppid());
				userData.setRegDeviceid(userBasicData.getRegDeviceid());
				userData.setRegTime(userBasicData.getRegTime());
				userData.setScreenName(userBasicData.getScreenName());
				userData.setUsedSpace(userBasicData.getUsedSpace());
			}

			// When statistics have a UID, it is copied over the basic UID. These can only differ
			// if the basic UID was null, and in that case the statis UID wins.
			if(userStatis != null) {
				if(userStatis.getUID() != null) {
					userData.setUID(userStatis.getUID());
				}
				// Null values in the statistics record become null here too. No basic field is
				// touched by these three lines.
				userData.setActiNum(userStatis.getActiNum());
				userData.setBabyBirthday(userStatis.getBabyBirthday());
				userData.setBabyGender(userStatis.getBabyGender());
			}
			
			result = userData;
		}

		return result;
	}
}
