/*
 * Response pairing one EventGenericPost with one EventGenericWeiXinUserInfo; the two are set
 * separately, so either may be null while the other is present.
 */
package com.bravero.webser.event.generic;

import com.bravero.webser.commons.api.CommonRes;

public class EventGenericPostRes extends CommonRes{
	private EventGenericPost post;
	private EventGenericWeiXinUserInfo weixinUser;
	
	public EventGenericPost getPost() {
		return post;
	}
	public void setPost(EventGenericPost post) {
		this.post = post;
	}
	public EventGenericWeiXinUserInfo getWeixinUser() {
		return weixinUser;
	}
	public void setWeixinUser(EventGenericWeiXinUserInfo weixinUser) {
		this.weixinUser = weixinUser;
	}

	
}
