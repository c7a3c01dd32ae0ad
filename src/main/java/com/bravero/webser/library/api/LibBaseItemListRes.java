package com.bravero.webser.library.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

/**
 * Response holding a list of base items, the supertype that LibAudio extends, so entries can be
 * subtypes such as LibAudio.
 */
public class LibBaseItemListRes extends CommonRes {
	private List<LibBaseItem> list;

	public final List<LibBaseItem> getList() {
		return list;
	}

	public final void setList(List<LibBaseItem> list) {
		this.list = list;
	}
}
