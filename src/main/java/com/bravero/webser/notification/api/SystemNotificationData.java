package com.bravero.webser.notification.api;

/**
 * Data of a system message: its description and link.
 */
public class SystemNotificationData {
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
