/*
 * Holds a type code and a JSON string; this class parses nothing and does not tie any type value
 * to a data shape, and both fields start null.
 */
package com.bravero.webser.commons.api;

/**
 * One search result: its type and its data (JSON of the found item).
 */
public class SearchItem {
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
