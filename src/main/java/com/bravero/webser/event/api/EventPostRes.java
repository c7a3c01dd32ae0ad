/*
 * Response type that extends CommonRes with a single EventPost, null until set.
 */
package com.bravero.webser.event.api;

import com.bravero.webser.commons.api.CommonRes;

public class EventPostRes extends CommonRes {

	private EventPost eventPost;

	public EventPost getEventPost() {
		return eventPost;
	}

	public void setEventPost(EventPost eventPost) {
		this.eventPost = eventPost;
	}
	
	
}
