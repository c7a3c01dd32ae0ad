/*
 * Response for one topic: the EventTopic plus a list of EventPost and a list of UserData, each set
 * on its own and null until set.
 */
package com.bravero.webser.event.api;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.user.api.UserData;

import java.util.List;

public class EventTopicRes extends CommonRes {

	private EventTopic topic;

	private List<EventPost> postList;

	/**
	 * Independent of postList; no order or matching between users and posts is kept here.
	 */
	private List<UserData> userList;

	public void setTopic(EventTopic topic) {
		this.topic = topic;
	}

	public EventTopic getTopic() {
		return topic;
	}

	public void setPostList(List<EventPost> postList) {
		this.postList = postList;
	}

	public List<EventPost> getPostList() {
		return postList;
	}

	public void setUserList(List<UserData> userList) {
		this.userList = userList;
	}

	public List<UserData> getUserList() {
		return userList;
	}
}
