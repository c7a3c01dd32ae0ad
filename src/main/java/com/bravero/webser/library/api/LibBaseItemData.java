/*
 * Pairs a type code with a JSON string of one item. Callers choose the class to parse data into
 * from type; no parsing is done here.
 */
package com.bravero.webser.library.api;

/**
 * A library item of the given type held as its JSON in data.
 */
public class LibBaseItemData {
	private Integer type;
	private String data;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
