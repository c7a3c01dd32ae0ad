/*
 * Holds a cell's type, name, link data and item list, with no logic.
 */
package com.bravero.webser.commons.api.cell;

import java.util.List;

/**
 * A cell of a module page: its type, name, link data and its items.
 */
public class MCellItem {
	private Integer type;
	private String name;
	private String data;
	/**
	 * Stored and returned by reference, so the caller's list and this cell share later changes;
	 * null until set, which readers must tell apart from an empty list.
	 */
	private List<MItemData> list;

	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public List<MItemData> getList() {
		return list;
	}
	public void setList(List<MItemData> list) {
		this.list = list;
	}
}
