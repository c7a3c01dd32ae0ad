/*
 * Response type extending CommonRes that wraps a single MallItemModel, which stays null until
 * setModel is called.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.commons.api.CommonRes;

public class MallItemModelRes extends CommonRes {
	private MallItemModel model;

	public void setModel(MallItemModel model) {
		this.model = model;
	}

	public MallItemModel getModel() {
		return model;
	}

	
}
