/*
 * Plain holder for three strings with getters and setters; nothing is checked, so any of them may
 * be null or empty and is returned as stored.
 */
package com.bravero.webser.news.api;

/**
 * An attachment of a news item: title, picture and link.
 */
public class NewsAttach {
	private String title;
	private String picture;
	private String url;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
