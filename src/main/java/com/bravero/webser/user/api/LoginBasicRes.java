/*
 * Reply type that adds a new-user flag, a uid and a nested UserBasicData to the CommonRes fields,
 * each returned as set.
 */
package com.bravero.webser.user.api;

import com.bravero.webser.commons.api.CommonRes;

/**
 * Login reply as the server sends it: the new-user flag, the uid and the user's basic data.
 */
public class LoginBasicRes extends CommonRes {
	private static final long serialVersionUID = 1L;

	private Boolean newUser;
	private Long uid;
	private UserBasicData userBasicData;

	/**
	 * Named isNewUser but returns a boxed Boolean, so it can be null, and unboxing that null in a
	 * condition throws NullPointerException.
	 */
	public Boolean isNewUser() {
		return newUser;
	}
	public void setNewUser(Boolean newUser) {
		this.newUser = newUser;
	}
	/**
	 * The accessors use the UID spelling, while the field is uid.
	 */
	public Long getUID() {
		return uid;
	}
	public void setUID(Long uid) {
		this.uid = uid;
	}
	public UserBasicData getUserBasicData() {
		return userBasicData;
	}
	public void setUserBasicData(UserBasicData userBasicData) {
		this.userBasicData = userBasicData;
	}
}
