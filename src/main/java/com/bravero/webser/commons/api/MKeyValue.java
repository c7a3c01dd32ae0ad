/*
 * Two plain strings with no checks; either may be null, and nothing enforces unique keys across a
 * list of them.
 */
package com.bravero.webser.commons.api;

/**
 * A key and its value.
 */
public class MKeyValue {
	private String key;
	private String value;

	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
