/*
 * Reply type that adds one list of AppInfo entries to the CommonRes fields; the list stays null
 * until setList runs.
 */
package com.bravero.webser.market.api;

import com.bravero.webser.commons.api.CommonRes;
import java.util.List;

/**
 * Recommended apps.
 */
public class AppListRes extends CommonRes {
	private static final long serialVersionUID = 1L;

	/**
	 * getList returns this same list object, so changes a caller makes to it show up here.
	 */
	private List<AppInfo> list;

	public List<AppInfo> getList() {
		return list;
	}
	public void setList(List<AppInfo> list) {
		this.list = list;
	}
}
