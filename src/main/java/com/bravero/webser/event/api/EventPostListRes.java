/*
 * Response type carrying a list of EventPost items plus side lists of UserData and EventTopic,
 * each set on its own.
 */
package com.bravero.webser.event.api;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.user.api.UserData;

import java.util.List;

public class EventPostListRes extends CommonRes {

	private List<EventPost> list;
	
	/**
	 * Kept apart from the posts, so a client matches users to posts itself; nothing here links the
	 * lists or keeps them aligned.
	 */
	private List<UserData> userList;
	
	private List<EventTopic> topicList;
	
	public List<EventPost> getList() {
		return list;
	}

	public void setList(List<EventPost> list) {
		this.list = list;
	}

	public void setUserList(List<UserData> userList) {
		this.userList = userList;
	}

	public List<UserData> getUserList() {
		return userList;
	}

	public void setTopicList(List<EventTopic> topicList) {
		this.topicList = topicList;
	}

	public List<EventTopic> getTopicList() {
		return topicList;
	}
}
