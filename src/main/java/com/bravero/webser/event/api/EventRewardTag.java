/*
 * Two strings held as given; bgColor is not parsed or checked, so its format is whatever the
 * producer sends.
 */
package com.bravero.webser.event.api;

/**
 * Reward tag shown on a ranked post, drawn on bgColor.
 */
public class EventRewardTag {
	private String name;
	private String bgColor;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBgColor() {
		return bgColor;
	}

	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}
}
