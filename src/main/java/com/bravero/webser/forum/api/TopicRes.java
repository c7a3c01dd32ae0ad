/*
 * Carries a single topic with its post list, a Long count and user info, each nullable and set
 * separately. count is not derived from postList and can differ from postList.size(), for example
 * a total of 57 alongside a page of 20.
 */
package com.bravero.webser.forum.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class TopicRes extends CommonRes{
	private Long count;
	private Topic topic;
	private List<Post> postList;
	private List<ForumUserInfo> userList;
	public Long getCount() {
		return count;
	}
	public void setCount(Long count) {
		this.count = count;
	}
	public void setUserList(List<ForumUserInfo> userList) {
		this.userList = userList;
	}
	public List<ForumUserInfo> getUserList() {
		return userList;
	}
	public void setTopic(Topic topic) {
		this.topic = topic;
	}
	public Topic getTopic() {
		return topic;
	}
	public void setPostList(List<Post> postList) {
		this.postList = postList;
	}
	public List<Post> getPostList() {
		return postList;
	}
		

}
