/*
 * Album list response. list holds the returned albums, and count is a separate Long that this
 * class never derives from list, so the two can differ. Both are null until set.
 */
package com.bravero.webser.library.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class LibAlbumListRes extends CommonRes {
	private static final long serialVersionUID = 1L;
	private List<LibAlbum> list;
	private Long count;

	public Long getCount() {
		return count;
	}

	public void setCount(Long count) {
		this.count = count;
	}

	/**
	 * final, so subclasses cannot override the list accessors, while count's accessors stay
	 * overridable.
	 */
	public final List<LibAlbum> getList() {
		return list;
	}

	public final void setList(List<LibAlbum> list) {
		this.list = list;
	}

}
