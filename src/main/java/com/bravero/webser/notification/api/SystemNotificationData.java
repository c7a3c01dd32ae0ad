/*
 * Plain bean with three strings and one boxed number, each returned exactly as set and null until
 * set.
 */
package com.bravero.webser.notification.api;

/**
 * Data of a system message: its sender's name, description, link and the action it starts.
 */
public class SystemNotificationData {
	private String ownerName;
	private String des;
	private String url;
	/**
	 * Boxed, so null means no action was set; what each number triggers is decided by the code
	 * that reads it.
	 */
	private Integer action;

	public String getOwnerName() {
		return ownerName;
	}
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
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
	public Integer getAction() {
		return action;
	}
	public void setAction(Integer action) {
		this.action = action;
	}
}
