package com.bravero.webser.commons.api.logevent;

import java.util.List;

/**
 * A batch of logged client events of one type.
 */
public class LogEvent {
	private Integer type;
	private List<String> list;

	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public List<String> getList() {
		return list;
	}
	public void setList(List<String> list) {
		this.list = list;
	}
}
