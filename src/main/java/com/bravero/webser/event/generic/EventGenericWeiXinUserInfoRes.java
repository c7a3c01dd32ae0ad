/*
 * Response wrapping one EventGenericWeiXinUserInfo as info, null until setInfo is called, plus the
 * inherited CommonRes fields.
 */
package com.bravero.webser.event.generic;

import com.bravero.webser.commons.api.CommonRes;

public class EventGenericWeiXinUserInfoRes extends CommonRes {

	private EventGenericWeiXinUserInfo info;

	public EventGenericWeiXinUserInfo getInfo() {
		return info;
	}

	public void setInfo(EventGenericWeiXinUserInfo info) {
		this.info = info;
	}
}
