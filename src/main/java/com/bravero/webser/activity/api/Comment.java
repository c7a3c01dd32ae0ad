/*
 * Serializable value of one comment, built and read only through its setters and getters. owner is
 * a numeric Long id while replyto is a String, so comparing the two needs a conversion.
 */
package com.bravero.webser.activity.api;

import java.io.Serializable;
import java.util.Date;

/**
 * A comment on an activity: who wrote it, the text, whom it replies to, its type and time.
 */
public class Comment implements Serializable {
	/**
	 * Fixed at 1L; changing it makes standard Java deserialization reject bytes written with the
	 * old value.
	 */
	private static final long serialVersionUID = 1L;

	private Long id;
	private Long actid;
	private Long owner;
	private String ownerName;
	private String text;
	private Integer type;
	private String replyto;
	/**
	 * ownerName and replytoName sit beside the ids, and this class does not keep them in step:
	 * setting an id leaves its name as it was.
	 */
	private String replytoName;
	/**
	 * createTime is held by reference; every field is boxed, so an unset id, type or time reads as
	 * null, not 0.
	 */
	private Date createTime;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getActid() {
		return actid;
	}
	public void setActid(Long actid) {
		this.actid = actid;
	}
	public Long getOwner() {
		return owner;
	}
	public void setOwner(Long owner) {
		this.owner = owner;
	}
	public String getOwnerName() {
		return ownerName;
	}
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public String getReplyto() {
		return replyto;
	}
	public void setReplyto(String replyto) {
		this.replyto = replyto;
	}
	public String getReplytoName() {
		return replytoName;
	}
	public void setReplytoName(String replytoName) {
		this.replytoName = replytoName;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
