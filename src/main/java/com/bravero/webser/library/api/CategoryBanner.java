/*
 * Bean of a category page banner, tied to a Category by categoryId. It holds a type code and two
 * strings that callers must parse.
 */
package com.bravero.webser.library.api;

/**
 * Banner of a category page: url is the picture (a URL or FileData JSON), data what a tap opens.
 */
public class CategoryBanner {
	private Integer id;
	/**
	 * Integer key of the same type as Category.id; nothing here checks that the category exists.
	 */
	private Integer categoryId;
	/**
	 * Type code; this class never reads it, so callers decide from it how to use url and data.
	 */
	private Integer type;
	private String url;
	private String data;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
