/*
 * Plain holder for a list of PurchaseMallGoods; despite the field's name, its elements are goods
 * entries, not order objects.
 */
package com.bravero.webser.inv.opt;

import java.util.List;

public class PurchaseOrderImport {
	private List<PurchaseMallGoods> purchaseOrderImports;
	
	public List<PurchaseMallGoods> getPurchaseOrderImports() {
		return purchaseOrderImports;
	}
	public void setPurchaseOrderImports(
			List<PurchaseMallGoods> purchaseOrderImports) {
		this.purchaseOrderImports = purchaseOrderImports;
	}
}
