/*
 * Request bean that holds two password strings, each returned exactly as set.
 */
package com.bravero.webser.user.api;

/**
 * The old and the new password sent to change the password.
 */
public class PasswordParam {
	private String oldPwd;
	private String newPwd;

	public String getOldPwd() {
		return oldPwd;
	}
	public void setOldPwd(String oldPwd) {
		this.oldPwd = oldPwd;
	}
	public String getNewPwd() {
		return newPwd;
	}
	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}
}
