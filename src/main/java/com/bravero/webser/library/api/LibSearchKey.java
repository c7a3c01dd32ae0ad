/*
 * Holds one nullable search key string with plain accessors.
 */
package com.bravero.webser.library.api;

/**
 * A search key word of the library.
 */
public class LibSearchKey {
	private String key;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
