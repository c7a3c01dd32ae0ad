/*
 * Response that wraps a list of IntegralExchangeHistory records with the inherited CommonRes
 * fields; setHistories stores the given reference, and the list is null until then.
 */
package com.bravero.webser.integral.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class IntegralExchangeHistoryListRes extends CommonRes {
	
	private static final long serialVersionUID = -3838468551490324264L;
	
	private List<IntegralExchangeHistory> histories;

	public List<IntegralExchangeHistory> getHistories() {
		return histories;
	}

	public void setHistories(List<IntegralExchangeHistory> histories) {
		this.histories = histories;
	}
	
}
