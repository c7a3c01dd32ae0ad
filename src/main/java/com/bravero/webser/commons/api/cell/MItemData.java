/*
 * Wraps one JSON string, which is not parsed here and is null until set.
 */
package com.bravero.webser.commons.api.cell;

/**
 * One item of a cell: its data (JSON).
 */
public class MItemData {
	private String data;

	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
}
