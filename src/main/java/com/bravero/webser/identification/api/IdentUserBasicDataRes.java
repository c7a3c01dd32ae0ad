/*
 * Extends CommonRes with a code string, a password flag and the user's basic data. Fields are set
 * one by one and none is required, so any of them may be null in a reply.
 */
package com.bravero.webser.identification.api;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.user.api.UserBasicData;

/**
 * Reply of an identification step: the code, whether a password exists, and the user's basic data.
 */
public class IdentUserBasicDataRes extends CommonRes {
	/**
	 * An explicit serialVersionUID stops Java serialization from computing one from the class
	 * shape, so adding accessors does not by itself change it.
	 */
	private static final long serialVersionUID = 1L;

	private String code;
	/**
	 * An Integer rather than a Boolean, so this class gives the values no meaning; the sender and
	 * reader must agree on them.
	 */
	private Integer existPassword;
	private UserBasicData userBasicData;

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public Integer getExistPassword() {
		return existPassword;
	}
	public void setExistPassword(Integer existPassword) {
		this.existPassword = existPassword;
	}
	public UserBasicData getUserBasicData() {
		return userBasicData;
	}
	public void setUserBasicData(UserBasicData userBasicData) {
		this.userBasicData = userBasicData;
	}
}
