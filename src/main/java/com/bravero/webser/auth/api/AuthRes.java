/*
 * Adds the token, the user and the device flag to the shared CommonRes fields.
 */
package com.bravero.webser.auth.api;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.user.api.UserData;

/**
 * Reply to the device authentication: the token, the signed-in user and whether the device is new.
 */
public class AuthRes extends CommonRes {
	private static final long serialVersionUID = 1L;

	/**
	 * The token is stored exactly as given and returned unchanged.
	 */
	private String token;
	private UserData userData;
	/**
	 * Primitive boolean, so it reads false when never set, unlike the boxed and reference fields,
	 * which read null.
	 */
	private boolean newDevice;

	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public UserData getUserData() {
		return userData;
	}
	public void setUserData(UserData userData) {
		this.userData = userData;
	}
	public boolean isNewDevice() {
		return newDevice;
	}
	public void setNewDevice(boolean newDevice) {
		this.newDevice = newDevice;
	}
}
