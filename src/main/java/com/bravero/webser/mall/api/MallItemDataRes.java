/*
 * Response type extending CommonRes that wraps one MallItemData, null until setItem is called.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.commons.api.CommonRes;

public class MallItemDataRes extends CommonRes {
	private MallItemData item;

	public void setItem(MallItemData item) {
		this.item = item;
	}

	public MallItemData getItem() {
		return item;
	}
}
