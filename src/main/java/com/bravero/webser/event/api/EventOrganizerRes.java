/*
 * Response type that extends CommonRes with one EventOrganizer, null until setOrganizer is called.
 */
package com.bravero.webser.event.api;

import com.bravero.webser.commons.api.CommonRes;

public class EventOrganizerRes extends CommonRes {

	private EventOrganizer organizer;

	public void setOrganizer(EventOrganizer organizer) {
		this.organizer = organizer;
	}

	public EventOrganizer getOrganizer() {
		return organizer;
	}
}
