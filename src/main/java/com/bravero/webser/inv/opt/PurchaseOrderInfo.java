/*
 * Pairs one PurchaseOrder with a list of PurchaseMallGoods; PurchaseOrderExportListRes holds a
 * list of these pairs in its export response.
 */
package com.bravero.webser.inv.opt;

import java.util.List;

public class PurchaseOrderInfo {
	private PurchaseOrder orderPurchase;
	
	private List<PurchaseMallGoods> goodsList;

	public PurchaseOrder getOrderPurchase() {
		return orderPurchase;
	}

	public void setOrderPurchase(PurchaseOrder orderPurchase) {
		this.orderPurchase = orderPurchase;
	}

	public List<PurchaseMallGoods> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<PurchaseMallGoods> goodsList) {
		this.goodsList = goodsList;
	}
	

}
