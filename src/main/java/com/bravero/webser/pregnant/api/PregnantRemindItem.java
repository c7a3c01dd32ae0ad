/*
 * Bean with two strings, a text and a link, both stored unchecked and null until set.
 */
package com.bravero.webser.pregnant.api;

/**
 * A pregnancy reminder: its text and link.
 */
public class PregnantRemindItem {
	private String des;
	private String url;

	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
