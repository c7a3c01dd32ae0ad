/*
 * Response wrapping one EventConfig alongside the inherited CommonRes fields; eventConfig is null
 * until it is set.
 */
package com.bravero.webser.event.generic;

import com.bravero.webser.commons.api.CommonRes;

public class EventConfigRes extends CommonRes{
	
	private EventConfig eventConfig;

	public EventConfig getEventConfig() {
		return eventConfig;
	}

	public void setEventConfig(EventConfig eventConfig) {
		this.eventConfig = eventConfig;
	}
}
