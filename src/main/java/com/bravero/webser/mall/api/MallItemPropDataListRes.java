/*
 * Response type extending CommonRes whose list holds MallOptItemPropData from the opt package, not
 * the api package's MallItemPropData used by MallItemData.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.mall.opt.MallOptItemPropData;

import java.util.List;

public class MallItemPropDataListRes extends CommonRes {
	private List<MallOptItemPropData> list;

	public List<MallOptItemPropData> getList() {
		return list;
	}

	public void setList(List<MallOptItemPropData> list) {
		this.list = list;
	}
	
}
