/*
 * Response type extending CommonRes with a list of MallGoods, stored and returned as given and
 * null until set.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class MallGoodsListRes extends CommonRes {
	private List<MallGoods> list;

	public void setList(List<MallGoods> list) {
		this.list = list;
	}

	public List<MallGoods> getList() {
		return list;
	}
	
}
