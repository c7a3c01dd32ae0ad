/*
 * Response pairing one EventGenericTopic with one EventGenericUserInfo.
 */
package com.bravero.webser.event.generic;

import com.bravero.webser.commons.api.CommonRes;

public class EventGenericTopicRes extends CommonRes {
	private EventGenericTopic topic;
	private EventGenericUserInfo userInfo;
	
	public EventGenericTopic getTopic() {
		return topic;
	}

	public void setTopic(EventGenericTopic topic) {
		this.topic = topic;
	}

	public EventGenericUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(EventGenericUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * Creates empty instances of both, so the getters return non-null objects unless a setter is
	 * given null, and callers can fill fields without constructing them first.
	 */
	public EventGenericTopicRes(){
		this.topic = new EventGenericTopic();
		this.userInfo = new EventGenericUserInfo();
	}
}
