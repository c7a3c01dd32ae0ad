/*
 * Holds a post and a topic together for a notification. Nothing enforces that the post belongs to
 * that topic.
 */
package com.bravero.webser.forum.api;

public class PostNotificationData {
	private Post post;
	private Topic topic; 

    /***
     * 帖子信息（部分信息）
     */
	public void setPost(Post post) {
		this.post = post;
	}
	public Post getPost() {
		return post;
	}

    /***
     * 话题信息（部分信息）
     */
	public void setTopic(Topic topic) {
		this.topic = topic;
	}
	public Topic getTopic() {
		return topic;
	}

}
