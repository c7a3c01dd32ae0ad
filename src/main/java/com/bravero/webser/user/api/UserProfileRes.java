/*
 * Reply type that adds one nested UserData to the CommonRes fields; it is null until setUserData
 * runs.
 */
package com.bravero.webser.user.api;

import com.bravero.webser.commons.api.CommonRes;

/**
 * The user's profile.
 */
public class UserProfileRes extends CommonRes {
	private static final long serialVersionUID = 1L;

	private UserData userData;

	public UserData getUserData() {
		return userData;
	}
	public void setUserData(UserData userData) {
		this.userData = userData;
	}
}
