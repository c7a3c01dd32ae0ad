/*
 * Adds a page URL to the shared LibBaseItem fields; everything else is inherited.
 */
package com.bravero.webser.library.api;

/**
 * Library recipe; url is the page that shows it.
 */
public class LibRecipe extends LibBaseItem {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
