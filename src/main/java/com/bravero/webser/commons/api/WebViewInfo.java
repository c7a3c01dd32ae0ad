/*
 * One mutable string holder; the URL is stored as given and never checked.
 */
package com.bravero.webser.commons.api;

/**
 * A web page the app opens: its URL.
 */
public class WebViewInfo {
	private String url;

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
