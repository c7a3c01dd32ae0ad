/*
 * Node of a category tree: a key, a parent key, a type, a name, a sort position, a recommend flag
 * and a list of child nodes. The tree is put together by callers; nothing here checks that it is
 * consistent.
 */
package com.bravero.webser.library.api;

import java.util.List;

/**
 * Library category; list holds its sub-categories.
 */
public class Category {
	private Integer id;
	/**
	 * Nothing here checks that pid matches the id of the Category whose list holds this node.
	 */
	private Integer pid;
	private Integer type;
	private String name;
	private Integer order;
	/**
	 * Three states: true, false, or null when unset.
	 */
	private Boolean recommend;
	/**
	 * Recursive: each child is a full Category with its own list, so a walk must stop at null or
	 * empty lists, and a cycle would never end.
	 */
	private List<Category> list;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getPid() {
		return pid;
	}

	public void setPid(Integer pid) {
		this.pid = pid;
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

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public Boolean getRecommend() {
		return recommend;
	}

	public void setRecommend(Boolean recommend) {
		this.recommend = recommend;
	}

	public List<Category> getList() {
		return list;
	}

	public void setList(List<Category> list) {
		this.list = list;
	}
}
