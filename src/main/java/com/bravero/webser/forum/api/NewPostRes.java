/*
 * Reply of a post request that extends CommonRes with the stored Post and a list of forum
 * profiles. Both stay null until set, and both are kept by reference.
 */
package com.bravero.webser.forum.api;

import com.bravero.webser.commons.api.CommonRes;
import java.util.List;

/**
 * Reply to a new post: the stored post and the users it names.
 */
public class NewPostRes extends CommonRes {
	private Post post;
	/**
	 * The setter keeps the caller's list itself, so later changes to that list show through
	 * getUserList.
	 */
	private List<ForumUserInfo> userList;

	public Post getPost() {
		return post;
	}

	public void setPost(Post post) {
		this.post = post;
	}

	public List<ForumUserInfo> getUserList() {
		return userList;
	}

	public void setUserList(List<ForumUserInfo> userList) {
		this.userList = userList;
	}
}
