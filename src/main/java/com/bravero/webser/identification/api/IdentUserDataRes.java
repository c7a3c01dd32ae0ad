/*
 * Response carrying user data, a code string and an existPassword value on top of CommonRes.
 * makeUserDataRes builds one from an IdentUserBasicDataRes by copying the common fields, the code
 * and the existPassword value, then wrapping the basic user data in a UserData.
 */
package com.bravero.webser.identification.api;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.user.api.UserData;

public class IdentUserDataRes extends CommonRes {

	private static final long serialVersionUID = 7463990845582045741L;

	private UserData userData = null;
        
    private String code = null;
    
    private Integer existPassword;
	
	public Integer getExistPassword() {
		return existPassword;
	}

	public void setExistPassword(Integer existPassword) {
		this.existPassword = existPassword;
	}

	public UserData getUserData() {
		return userData;
	}

	public void setUserData(UserData userData) {
		this.userData = userData;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	/**
	 * res must not be null, because its getters are called directly.
	 */
	public static IdentUserDataRes makeUserDataRes(IdentUserBasicDataRes res) {
		IdentUserDataRes userRes = new IdentUserDataRes();
		// Copies the inherited CommonRes fields from res before the type-specific fields are set.
		fillCommonResData(userRes, res);
		userRes.setCode(res.getCode());
		userRes.setExistPassword(res.getExistPassword());
		// The second argument to makeUserData is always null here, so the UserData is built from
		// the basic data alone.
		userRes.setUserData(UserData.makeUserData(res.getUserBasicData(), null));
		return userRes;
	}

}
