/*
 * Reply type that adds a list of NewsData items to the CommonRes fields; getList returns the very
 * list that was set, or null before any set.
 */
package com.bravero.webser.news.api;

import com.bravero.webser.commons.api.CommonRes;
import java.util.List;

/**
 * A page of news.
 */
public class LibNewsDataListRes extends CommonRes {
	private static final long serialVersionUID = 1L;

	private List<NewsData> list;

	public List<NewsData> getList() {
		return list;
	}
	public void setList(List<NewsData> list) {
		this.list = list;
	}
}
