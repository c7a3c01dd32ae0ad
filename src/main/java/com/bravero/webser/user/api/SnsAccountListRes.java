/*
 * Reply type that adds a list of SnsAccount entries to the CommonRes fields; the list may be null
 * until set.
 */
package com.bravero.webser.user.api;

import com.bravero.webser.commons.api.CommonRes;
import java.util.List;

/**
 * The user's social network accounts.
 */
public class SnsAccountListRes extends CommonRes {
	private static final long serialVersionUID = 1L;

	/**
	 * getList returns the stored list itself, so changes to it show up here.
	 */
	private List<SnsAccount> list;

	public List<SnsAccount> getList() {
		return list;
	}
	public void setList(List<SnsAccount> list) {
		this.list = list;
	}
}
