/*
 * Holds the relative-invitation figures for one bid and uid pair as plain JavaBean properties,
 * with no behaviour beyond getters and setters. Every value, including counts and creation times,
 * is a String, so a caller that sums, compares or sorts these figures has to parse them first and
 * handle null for any property never set.
 */
package com.bravero.webser.system.bean;

public class BabyAddRelativeInfo {

	/**
	 * Identifying keys for the row, stored as given; nothing here checks their format or that they
	 * are non-null.
	 */
	private String bid;
	private String uid;
	private String channel;
	
	/**
	 * A String even though it holds a count, so an empty or non-numeric value survives here
	 * unchanged and fails only when a caller parses it.
	 */
	private String relativesNum;
	
	/**
	 * One invite figure per channel prefix: weiXin, qq and mes; the qq prefix appears only here
	 * and has no open, phone or success counterparts.
	 */
	private String weiXinInvite;
	private String qqInvite;
	private String mesInvite;
	
	/**
	 * Only the weiXin and mes prefixes have open figures, matching the channel pairs used by the
	 * phone fields below.
	 */
	private String weiXinOpen;
	private String mesOpen;
	
	/**
	 * Four phone figures split two ways, by channel prefix and by New or Old, giving every
	 * combination exactly once.
	 */
	private String weiXinPhoneNew;
	private String mesPhoneNew;
	private String weiXinPhoneOld;
	private String mesPhoneOld;
	
	/**
	 * Mirrors the four phone fields above one for one, each with a Success suffix, so adding a
	 * channel or a New/Old variant means adding a field in both groups.
	 */
	private String weiXinPhoneNewSuccess;
	private String mesPhoneNewSuccess;
	private String weiXinPhoneOldSuccess;
	private String mesPhoneOldSuccess;
	
	/**
	 * Only the weiXin invite has Success and Fail counterparts; no other channel has either.
	 */
	private String weiXinInviteSuccess;
	
	private String weiXinInviteFail;
	
	/**
	 * The property name follows this spelling, so renaming the field or its accessors changes the
	 * bean property name that any name-based binding relies on.
	 */
	private String babyCraeteTime;
	
	private String userCreateTime;

	/**
	 * Accessors are listed in a different order from the fields but are plain pass-throughs with
	 * no validation or conversion.
	 */
	public String getBabyCraeteTime() {
		return babyCraeteTime;
	}

	public void setBabyCraeteTime(String babyCraeteTime) {
		this.babyCraeteTime = babyCraeteTime;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserCreateTime() {
		return userCreateTime;
	}

	public void setUserCreateTime(String userCreateTime) {
		this.userCreateTime = userCreateTime;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getWeiXinInvite() {
		return weiXinInvite;
	}

	public void setWeiXinInvite(String weiXinInvite) {
		this.weiXinInvite = weiXinInvite;
	}

	public String getQqInvite() {
		return qqInvite;
	}

	public void setQqInvite(String qqInvite) {
		this.qqInvite = qqInvite;
	}

	public String getMesInvite() {
		return mesInvite;
	}

	public void setMesInvite(String mesInvite) {
		this.mesInvite = mesInvite;
	}

	public String getWeiXinInviteSuccess() {
		return weiXinInviteSuccess;
	}

	public void setWeiXinInviteSuccess(String weiXinInviteSuccess) {
		this.weiXinInviteSuccess = weiXinInviteSuccess;
	}

	public String getWeiXinOpen() {
		return weiXinOpen;
	}

	public void setWeiXinOpen(String weiXinOpen) {
		this.weiXinOpen = weiXinOpen;
	}

	public String getMesOpen() {
		return mesOpen;
	}

	public void setMesOpen(String mesOpen) {
		this.mesOpen = mesOpen;
	}

	public String getWeiXinPhoneNew() {
		return weiXinPhoneNew;
	}

	public void setWeiXinPhoneNew(String weiXinPhoneNew) {
		this.weiXinPhoneNew = weiXinPhoneNew;
	}

	public String getMesPhoneNew() {
		return mesPhoneNew;
	}

	public void setMesPhoneNew(String mesPhoneNew) {
		this.mesPhoneNew = mesPhoneNew;
	}

	public String getWeiXinPhoneOld() {
		return weiXinPhoneOld;
	}

	public void setWeiXinPhoneOld(String weiXinPhoneOld) {
		this.weiXinPhoneOld = weiXinPhoneOld;
	}

	public String getMesPhoneOld() {
		return mesPhoneOld;
	}

	public void setMesPhoneOld(String mesPhoneOld) {
		this.mesPhoneOld = mesPhoneOld;
	}

	public String getWeiXinPhoneNewSuccess() {
		return weiXinPhoneNewSuccess;
	}

	public void setWeiXinPhoneNewSuccess(String weiXinPhoneNewSuccess) {
		this.weiXinPhoneNewSuccess = weiXinPhoneNewSuccess;
	}

	public String getMesPhoneNewSuccess() {
		return mesPhoneNewSuccess;
	}

	public void setMesPhoneNewSuccess(String mesPhoneNewSuccess) {
		this.mesPhoneNewSuccess = mesPhoneNewSuccess;
	}

	public String getWeiXinPhoneOldSuccess() {
		return weiXinPhoneOldSuccess;
	}

	public void setWeiXinPhoneOldSuccess(String weiXinPhoneOldSuccess) {
		this.weiXinPhoneOldSuccess = weiXinPhoneOldSuccess;
	}

	public String getMesPhoneOldSuccess() {
		return mesPhoneOldSuccess;
	}

	public void setMesPhoneOldSuccess(String mesPhoneOldSuccess) {
		this.mesPhoneOldSuccess = mesPhoneOldSuccess;
	}

	public String getRelativesNum() {
		return relativesNum;
	}

	public void setRelativesNum(String relativesNum) {
		this.relativesNum = relativesNum;
	}

	public String getWeiXinInviteFail() {
		return weiXinInviteFail;
	}

	public void setWeiXinInviteFail(String weiXinInviteFail) {
		this.weiXinInviteFail = weiXinInviteFail;
	}
	
}
