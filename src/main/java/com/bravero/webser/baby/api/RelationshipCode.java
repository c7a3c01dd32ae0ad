/*
 * Pairs an int code with its title; the id is primitive, so an unset instance reads 0 with a null
 * title.
 */
package com.bravero.webser.baby.api;

/**
 * A relationship a relative can have to a baby: its code and title.
 */
public class RelationshipCode {
	private int id;
	private String title;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
