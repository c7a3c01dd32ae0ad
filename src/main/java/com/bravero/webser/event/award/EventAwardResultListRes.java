/*
 * Response carrying a list of EventAwardResult entries with the inherited CommonRes fields; no
 * list exists until setList is called.
 */
package com.bravero.webser.event.award;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class EventAwardResultListRes extends CommonRes{
	private List<EventAwardResult> list;

	public List<EventAwardResult> getList() {
		return list;
	}

	public void setList(List<EventAwardResult> list) {
		this.list = list;
	}
	
}
