/*
 * Serializable record of one like, with no logic; every field is boxed and null until set. Nothing
 * here prevents two QuickLike values with the same owner and actid.
 */
package com.bravero.webser.activity.api;

import java.io.Serializable;

/**
 * A quick like on an activity: who gave it and which kind of like it is.
 */
public class QuickLike implements Serializable {
	/**
	 * Changing this value makes bytes serialized with 1L fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private Long id;
	private Long actid;
	private Long owner;
	private String ownerName;
	private Integer type;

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
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
}
