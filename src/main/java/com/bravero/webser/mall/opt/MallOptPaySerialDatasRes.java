/*
 * Response extending CommonRes whose only added field is a list of MallOptItemPropData, which
 * getList returns as the same stored reference.
 */
package com.bravero.webser.mall.opt;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class MallOptPaySerialDatasRes extends CommonRes {
	private List<MallOptItemPropData> list;

	public List<MallOptItemPropData> getList() {
		return list;
	}

	public void setList(List<MallOptItemPropData> list) {
		this.list = list;
	}
	
}
