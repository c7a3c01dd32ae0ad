/*
 * Export response combining one PurchaseOrderExport with a list of PurchaseOrderInfo entries, each
 * of which pairs a PurchaseOrder with a goods list.
 */
package com.bravero.webser.inv.opt;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class PurchaseOrderExportListRes extends CommonRes{
	private PurchaseOrderExport orderExport;

	/**
	 * This list and orderExport are set separately; nothing in this class ties them to each other.
	 */
	private List<PurchaseOrderInfo> purchaseOrderInfos;
	
	
	public PurchaseOrderExport getOrderExport() {
		return orderExport;
	}

	public void setOrderExport(PurchaseOrderExport orderExport) {
		this.orderExport = orderExport;
	}

	public List<PurchaseOrderInfo> getPurchaseOrderInfos() {
		return purchaseOrderInfos;
	}

	public void setPurchaseOrderInfos(List<PurchaseOrderInfo> purchaseOrderInfos) {
		this.purchaseOrderInfos = purchaseOrderInfos;
	}
	
}
