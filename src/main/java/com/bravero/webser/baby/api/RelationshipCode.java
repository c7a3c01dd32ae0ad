package com.bravero.webser.baby.api;

/**
 * A relationship a relative can have to a baby: its code and title.
 */
public class RelationshipCode {
	private Integer id;
	private String title;

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
