/*
 * Mutable bean linking one local uid to one external account: the network's type, its own string
 * uid and token, a display name and an absolute expiry date.
 */
package com.bravero.webser.user.api;

import java.util.Date;

/**
 * A user's account at a social network: its type, uid, token, screen name and expiry.
 */
public class SnsAccount {
	private Long uid;
	private Integer snsType;
	/**
	 * A String, unlike the local uid, which is a Long.
	 */
	private String snsUid;
	private String snsToken;
	private String screenName;
	/**
	 * An absolute Date, unlike the seconds-left counts AgencySNS passes to its SDK clients.
	 */
	private Date expireDate;

	public Long getUid() {
		return uid;
	}
	public void setUid(Long uid) {
		this.uid = uid;
	}
	public Integer getSnsType() {
		return snsType;
	}
	public void setSnsType(Integer snsType) {
		this.snsType = snsType;
	}
	public String getSnsUid() {
		return snsUid;
	}
	public void setSnsUid(String snsUid) {
		this.snsUid = snsUid;
	}
	public String getSnsToken() {
		return snsToken;
	}
	public void setSnsToken(String snsToken) {
		this.snsToken = snsToken;
	}
	public String getScreenName() {
		return screenName;
	}
	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}
	public Date getExpireDate() {
		return expireDate;
	}
	public void setExpireDate(Date expireDate) {
		this.expireDate = expireDate;
	}
}
