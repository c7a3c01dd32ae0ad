package com.bravero.webser.library.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

/**
 * Response holding a list of banners; the list accessors are final and cannot be overridden.
 */
public class LibBannerListRes extends CommonRes {
	private List<LibBanner> list;

	public final List<LibBanner> getList() {
		return list;
	}

	public final void setList(List<LibBanner> list) {
		this.list = list;
	}
}
