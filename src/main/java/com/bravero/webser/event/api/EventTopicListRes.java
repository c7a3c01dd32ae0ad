/*
 * Response type that extends CommonRes with a list of EventTopic, null rather than empty until
 * setList is called.
 */
package com.bravero.webser.event.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class EventTopicListRes extends CommonRes {

	private List<EventTopic> list;

	public List<EventTopic> getList() {
		return list;
	}

	public void setList(List<EventTopic> list) {
		this.list = list;
	}
}
