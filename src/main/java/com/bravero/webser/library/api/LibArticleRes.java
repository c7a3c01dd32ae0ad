package com.bravero.webser.library.api;

import com.bravero.webser.commons.api.CommonRes;

/**
 * Response wrapping a single article in data, which is null until set.
 */
public class LibArticleRes extends CommonRes {
	private LibArticle data;

	public void setData(LibArticle data) {
		this.data = data;
	}

	public LibArticle getData() {
		return data;
	}
}
