/*
 * Groups key-value pairs under one Integer type; the list may hold repeated keys, and nothing here
 * checks their order or uniqueness.
 */
package com.bravero.webser.commons.api.logevent;

import com.bravero.webser.commons.api.MKeyValue;
import java.util.List;

/**
 * A batch of logged client events of one type.
 */
public class LogEvent {
	private Integer type;
	private List<MKeyValue> list;

	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public List<MKeyValue> getList() {
		return list;
	}
	public void setList(List<MKeyValue> list) {
		this.list = list;
	}
}
