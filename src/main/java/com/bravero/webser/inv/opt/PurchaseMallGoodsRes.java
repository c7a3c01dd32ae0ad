/*
 * Response that returns a list of PurchaseMallGoods under CommonRes; the list reference is stored
 * and returned as given, and it is null by default.
 */
package com.bravero.webser.inv.opt;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class PurchaseMallGoodsRes extends CommonRes {
	private List<PurchaseMallGoods> mallGoodsList;

	public List<PurchaseMallGoods> getMallGoodsList() {
		return mallGoodsList;
	}

	public void setMallGoodsList(List<PurchaseMallGoods> mallGoodsList) {
		this.mallGoodsList = mallGoodsList;
	}

}
