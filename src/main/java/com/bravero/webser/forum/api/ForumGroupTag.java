/*
 * Mutable bean of one group tag: an id, a display name, a sort position and a status code, all
 * nullable boxed values with plain accessors.
 */
package com.bravero.webser.forum.api;

/**
 * Tag that sorts the forum groups.
 */
public class ForumGroupTag {
	private Integer id;
	private String name;
	private Integer order;
	/**
	 * The status value is not interpreted here; any Integer, including null, is stored as given.
	 */
	private Integer status;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
}
