/*
 * Response carrying a list of EventTreeUserAwardSerial entries with the inherited CommonRes
 * fields; the list is null until setList is called.
 */
package com.bravero.webser.event.generic;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class EventTreeUserAwardSerialListRes extends CommonRes{
	
	private List<EventTreeUserAwardSerial> list;

	public List<EventTreeUserAwardSerial> getList() {
		return list;
	}

	public void setList(List<EventTreeUserAwardSerial> list) {
		this.list = list;
	}
	
}
