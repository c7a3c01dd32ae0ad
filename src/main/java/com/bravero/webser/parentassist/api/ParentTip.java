/*
 * Holds a single text, returned as set.
 */
package com.bravero.webser.parentassist.api;

/**
 * A tip of the parent assistant.
 */
public class ParentTip {
	private String des;

	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
}
