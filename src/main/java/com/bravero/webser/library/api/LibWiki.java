/*
 * Adds one page URL to the fields that LibBaseItem shares.
 */
package com.bravero.webser.library.api;

/**
 * Library wiki entry.
 */
public class LibWiki extends LibBaseItem {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
