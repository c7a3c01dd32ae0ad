/*
 * Response type extending CommonRes that wraps one MallLogistics, null until setData is called.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.commons.api.CommonRes;

public class MallLogisticsRes extends CommonRes {
	private MallLogistics data;

	public void setData(MallLogistics data) {
		this.data = data;
	}

	public MallLogistics getData() {
		return data;
	}
	
}
