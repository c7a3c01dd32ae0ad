/*
 * Response type that extends CommonRes with one EventLocation, null until setLocation is called.
 */
package com.bravero.webser.event.api;

import com.bravero.webser.commons.api.CommonRes;

public class EventLocationRes extends CommonRes {

	private EventLocation location;

	public void setLocation(EventLocation location) {
		this.location = location;
	}

	public EventLocation getLocation() {
		return location;
	}
}
