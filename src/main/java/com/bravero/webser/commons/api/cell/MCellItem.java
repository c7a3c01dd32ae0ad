package com.bravero.webser.commons.api.cell;

import java.util.Date;
import java.util.List;

/**
 * A cell of a module page: its id, type, name, local state, exam date, link data and its items.
 */
public class MCellItem {
	private Long id;
	private Integer type;
	private String name;
	private Integer local;
	private Date examDate;
	private String data;
	private List<MItemData> list;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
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
	public Integer getLocal() {
		return local;
	}
	public void setLocal(Integer local) {
		this.local = local;
	}
	public Date getExamDate() {
		return examDate;
	}
	public void setExamDate(Date examDate) {
		this.examDate = examDate;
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
