/*
 * Pairs a Long id with a category string through plain accessors; neither is checked, and both may
 * be null.
 */
package com.bravero.webser.market.api;

/**
 * A recommended app: its id and category.
 */
public class AppInfo {
	private Long id;
	private String category;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
}
