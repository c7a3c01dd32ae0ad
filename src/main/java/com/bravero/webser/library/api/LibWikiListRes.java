/*
 * Response payload for a list of wiki entries plus a count held in its own field.
 */
package com.bravero.webser.library.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class LibWikiListRes extends CommonRes {

	private static final long serialVersionUID = 1L;

	/**
	 * Set separately, not derived from list size, so count may differ from the number of entries
	 * returned.
	 */
	private Long count;

	public Long getCount() {
		return count;
	}

	public void setCount(Long count) {
		this.count = count;
	}

	private List<LibWiki> list;

	public void setList(List<LibWiki> list) {
		this.list = list;
	}

	public List<LibWiki> getList() {
		return list;
	}
}
