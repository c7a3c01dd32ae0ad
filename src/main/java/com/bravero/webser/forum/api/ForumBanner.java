/*
 * Plain bean pairing a banner's display fields with its tap action. Every field is boxed, so any
 * of them is null until set. The class never reads type or data itself, so callers must parse data
 * the way type tells them.
 */
package com.bravero.webser.forum.api;

/**
 * Banner of the forum: picture (of picType) is shown, type says what a tap opens and data holds it (a URL or a NewTopicRes as JSON).
 */
public class ForumBanner {
	private Integer id;
	private Integer type;
	private String name;
	private String picture;
	private Integer picType;
	/**
	 * Boxed Integer, so code that sorts banners by order must handle null, because unboxing null
	 * throws NullPointerException.
	 */
	private Integer order;
	private String data;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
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

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public Integer getPicType() {
		return picType;
	}

	public void setPicType(Integer picType) {
		this.picType = picType;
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
