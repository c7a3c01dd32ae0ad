/*
 * Extends LibBaseItem with a page URL, a key string, a visit counter and the category ids the
 * article belongs to.
 */
package com.bravero.webser.library.api;

import java.util.List;

/**
 * Library article; url is the page that shows it.
 */
public class LibArticle extends LibBaseItem {
	private String url;
	private String key;
	private Integer visitNum;
	/**
	 * Holds Integer ids that match Category.id, so one article can belong to several categories;
	 * the list is kept by reference.
	 */
	private List<Integer> categories;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Integer getVisitNum() {
		return visitNum;
	}

	public void setVisitNum(Integer visitNum) {
		this.visitNum = visitNum;
	}

	public List<Integer> getCategories() {
		return categories;
	}

	public void setCategories(List<Integer> categories) {
		this.categories = categories;
	}
}
