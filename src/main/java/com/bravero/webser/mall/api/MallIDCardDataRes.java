/*
 * Response type extending CommonRes that wraps a single MallIDCardData, null until setData is
 * called.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.commons.api.CommonRes;

public class MallIDCardDataRes extends CommonRes {
	private MallIDCardData data;

	public void setData(MallIDCardData data) {
		this.data = data;
	}

	public MallIDCardData getData() {
		return data;
	}
	
}
