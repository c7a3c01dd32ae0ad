/*
 * Two strings held as given; neither is checked, and both start null.
 */
package com.bravero.webser.event.api;

/**
 * Organizer of an event; url is its page.
 */
public class EventOrganizer {
	private String name;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
