/*
 * Response that wraps one UserRemindConfig together with a Long uid, on top of the CommonRes base
 * fields.
 */
package com.bravero.webser.remind.api;

import com.bravero.webser.commons.api.CommonRes;

public class UserRemindConfigRes extends CommonRes {
	private Long uid;
	private UserRemindConfig config;
	
	public UserRemindConfig getConfig() {
		return config;
	}
	public void setConfig(UserRemindConfig config) {
		this.config = config;
	}
	public Long getUID() {
		return uid;
	}
	public void setUID(Long uid) {
		this.uid = uid;
	}
	
	
}
