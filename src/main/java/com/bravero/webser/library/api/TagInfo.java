/*
 * Bean of one item tag: a type code, a display name and a boxed sort position. All may be null, so
 * a sort must handle null.
 */
package com.bravero.webser.library.api;

/**
 * Tag of the library items.
 */
public class TagInfo {
	private Integer type;
	private String name;
	private Integer order;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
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
}
