/*
 * Response wrapping a list of IntegralExchange entries on top of CommonRes; setExchanges stores
 * the passed list reference as is, and the list is null by default.
 */
package com.bravero.webser.integral.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class IntegralExchangeListRes extends CommonRes {
	
	private static final long serialVersionUID = -8200452148862484535L;
	
	private List<IntegralExchange> exchanges;

	public List<IntegralExchange> getExchanges() {
		return exchanges;
	}

	public void setExchanges(List<IntegralExchange> exchanges) {
		this.exchanges = exchanges;
	}

}
