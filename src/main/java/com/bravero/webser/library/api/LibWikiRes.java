/*
 * Response payload wrapping a single wiki entry, which stays null until setData is called.
 */
package com.bravero.webser.library.api;

import com.bravero.webser.commons.api.CommonRes;

public class LibWikiRes extends CommonRes {

	private LibWiki data;

	public void setData(LibWiki data) {
		this.data = data;
	}

	public LibWiki getData() {
		return data;
	}
}
