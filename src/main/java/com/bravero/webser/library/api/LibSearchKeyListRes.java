/*
 * Response payload holding a list of search keys and one default key, both stored as given.
 */
package com.bravero.webser.library.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class LibSearchKeyListRes extends CommonRes {

	private List<LibSearchKey> list;

	public void setList(List<LibSearchKey> list) {
		this.list = list;
	}

	public List<LibSearchKey> getList() {
		return list;
	}

	/**
	 * Independent of list: nothing here requires the default key to appear among the listed keys.
	 */
	private String defaultKey;

	public String getDefaultKey() {
		return defaultKey;
	}

	public void setDefaultKey(String defaultKey) {
		this.defaultKey = defaultKey;
	}

}
