/*
 * Bean of one comment on a library item. The item is named by a type plus an Integer id, and the
 * comment has a Long id of its own. Like Post, it can name the comment it answers both by id and
 * by a nested object, which are not kept in step here.
 */
package com.bravero.webser.library.api;

import java.util.Date;

/**
 * Comment on a library item (itemId of the given type); data holds the PostPiece list as JSON.
 */
public class LibComment {
	private Long id;
	/**
	 * type and itemId together name the target, since an itemId alone can repeat across item
	 * types.
	 */
	private Integer type;
	private Integer itemId;
	private Long uid;
	private Integer status;
	private String data;
	/**
	 * Never derived from data here, so whoever writes data must set it to match.
	 */
	private Boolean withPhoto;
	private Date createTime;
	/**
	 * Separate from createTime; nothing updates it automatically on a setter call.
	 */
	private Date updateTime;
	/**
	 * Setting replyTo does not load or change replyComment, and the reverse also holds.
	 */
	private Long replyTo;
	/**
	 * Recursive type, so a chain of answered comments continues until it reaches null.
	 */
	private LibComment replyComment;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getItemId() {
		return itemId;
	}

	public void setItemId(Integer itemId) {
		this.itemId = itemId;
	}

	public Long getUid() {
		return uid;
	}

	public void setUid(Long uid) {
		this.uid = uid;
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

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public Long getReplyTo() {
		return replyTo;
	}

	public void setReplyTo(Long replyTo) {
		this.replyTo = replyTo;
	}

	public LibComment getReplyComment() {
		return replyComment;
	}

	public void setReplyComment(LibComment replyComment) {
		this.replyComment = replyComment;
	}
}
