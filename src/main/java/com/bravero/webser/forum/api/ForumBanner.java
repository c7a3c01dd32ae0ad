package com.bravero.webser.forum.api;

/**
 * Banner of the forum; data holds what a tap opens (a NewTopicRes as JSON).
 */
public class ForumBanner {
	private Integer id;
	private Integer order;
	private String data;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
