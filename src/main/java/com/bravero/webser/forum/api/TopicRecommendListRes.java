/*
 * Carries recommendations: a group list, hot and own lists of topic-and-post pairs, and a shared
 * user info list. Each list is independent and null until set. The setters store the caller's list
 * reference without copying, so later changes to that list show through the getters.
 */
package com.bravero.webser.forum.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class TopicRecommendListRes extends CommonRes {
	private List<ForumGroup> groupList;
	private List<NewTopicData> hotList;
	private List<NewTopicData> ownList;
	private List<ForumUserInfo> userList;

	public void setOwnList(List<NewTopicData> ownList) {
		this.ownList = ownList;
	}

	public List<NewTopicData> getOwnList() {
		return ownList;
	}

	public void setHotList(List<NewTopicData> hotList) {
		this.hotList = hotList;
	}

	public List<NewTopicData> getHotList() {
		return hotList;
	}

	public void setGroupList(List<ForumGroup> groupList) {
		this.groupList = groupList;
	}

	public List<ForumGroup> getGroupList() {
		return groupList;
	}

	public void setUserList(List<ForumUserInfo> userList) {
		this.userList = userList;
	}

	public List<ForumUserInfo> getUserList() {
		return userList;
	}

}
