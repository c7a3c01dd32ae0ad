/*
 * Response carrying three separate lists: EventGenericTopic entries, EventGenericWeiXinUserInfo
 * entries, and UserData entries from the user api package.
 */
package com.bravero.webser.event.generic;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.user.api.UserData;

import java.util.List;

public class EventGenericTopicListRes extends CommonRes {
	
	/**
	 * The lists are independent fields with no link between them here, so matching a topic to its
	 * user entries is left to the reader; each is null until set.
	 */
	private List<EventGenericTopic> topicList;
	private List<EventGenericWeiXinUserInfo> weixinList;
	private List<UserData> userList;

	public List<EventGenericTopic> getTopicList() {
		return topicList;
	}

	public void setTopicList(List<EventGenericTopic> topicList) {
		this.topicList = topicList;
	}

	public List<EventGenericWeiXinUserInfo> getWeixinList() {
		return weixinList;
	}

	public void setWeixinList(List<EventGenericWeiXinUserInfo> weixinList) {
		this.weixinList = weixinList;
	}

	public List<UserData> getUserList() {
		return userList;
	}

	public void setUserList(List<UserData> userList) {
		this.userList = userList;
	}

	
}
