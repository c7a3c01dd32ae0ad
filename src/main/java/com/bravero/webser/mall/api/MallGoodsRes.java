/*
 * Response type extending CommonRes that carries one MallGoods and a cartCount. Both are null
 * until set, and nothing here checks cartCount against the goods.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.commons.api.CommonRes;

public class MallGoodsRes extends CommonRes{
	private MallGoods goods;
	private Integer cartCount;

	public void setGoods(MallGoods goods) {
		this.goods = goods;
	}

	public MallGoods getGoods() {
		return goods;
	}

	public Integer getCartCount() {
		return cartCount;
	}

	public void setCartCount(Integer cartCount) {
		this.cartCount = cartCount;
	}
	
}
