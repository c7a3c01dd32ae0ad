/*
 * Response that returns a list of PurchaseOrderResult entries on top of CommonRes; the list is
 * null until setResultList is called.
 */
package com.bravero.webser.inv.opt;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class PurchaseOrderResultListRes extends CommonRes {
	private List<PurchaseOrderResult> resultList;

	public List<PurchaseOrderResult> getResultList() {
		return resultList;
	}

	public void setResultList(List<PurchaseOrderResult> resultList) {
		this.resultList = resultList;
	}
	
}
