/*
 * Response carrying a single IntegralExchange alongside the inherited CommonRes fields; the
 * exchange is null until it is set.
 */
package com.bravero.webser.integral.api;

import com.bravero.webser.commons.api.CommonRes;

public class IntegralExchangeRes extends CommonRes {
	
	private static final long serialVersionUID = -2341942644419820346L;
	
	private IntegralExchange exchange;

	public IntegralExchange getExchange() {
		return exchange;
	}

	public void setExchange(IntegralExchange exchange) {
		this.exchange = exchange;
	}
}
