/*
 * Bean of one reply in a topic: its keys, its place in the topic, its content string, a photo flag
 * and its creation time. A reply can point at another reply both by id and by a nested Post
 * object. Nothing here links the two, so callers that load the nested post must keep them
 * consistent.
 */
package com.bravero.webser.forum.api;

import java.util.Date;

/**
 * Reply post of a topic; data holds the PostPiece list as JSON, replyPost the post it answers.
 */
public class Post {
	private Long pid;
	private Long tid;
	private Long uid;
	/**
	 * Boxed floor number; no check here that it is positive or unique within the topic.
	 */
	private Integer floor;
	private Integer status;
	private String data;
	/**
	 * Stored apart from data and never derived from its pieces here, so whoever writes data must
	 * set this flag to match.
	 */
	private Boolean withPhoto;
	private Date createTime;
	/**
	 * replyTo is only an id; setting it does not load or change replyPost, and the reverse also
	 * holds.
	 */
	private Long replyTo;
	/**
	 * Recursive type: a replyPost can carry its own replyPost, so code that walks or serialises
	 * the chain follows it until it reaches null.
	 */
	private Post replyPost;

	public Long getPid() {
		return pid;
	}

	public void setPid(Long pid) {
		this.pid = pid;
	}

	public Long getTid() {
		return tid;
	}

	public void setTid(Long tid) {
		this.tid = tid;
	}

	public Long getUid() {
		return uid;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}

	public Integer getFloor() {
		return floor;
	}

	public void setFloor(Integer floor) {
		this.floor = floor;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public Boolean getWithPhoto() {
		return withPhoto;
	}

	public void setWithPhoto(Boolean withPhoto) {
		this.withPhoto = withPhoto;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Long getReplyTo() {
		return replyTo;
	}

	public void setReplyTo(Long replyTo) {
		this.replyTo = replyTo;
	}

	public Post getReplyPost() {
		return replyPost;
	}

	public void setReplyPost(Post replyPost) {
		this.replyPost = replyPost;
	}
}
