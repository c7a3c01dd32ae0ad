/*
 * Response payload carrying a list of tag entries, stored and returned by reference and null until
 * set.
 */
package com.bravero.webser.library.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class TagInfoListRes extends CommonRes {

	private static final long serialVersionUID = 1L;

	private List<TagInfo> list;

	public void setList(List<TagInfo> list) {
		this.list = list;
	}

	public List<TagInfo> getList() {
		return list;
	}

}
