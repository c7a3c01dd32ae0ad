/*
 * Holds one nullable URL string with plain accessors.
 */
package com.bravero.webser.integral.api;

/**
 * The integral help page: its URL.
 */
public class IntegralWebInfo {
	private String url;

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
