/*
 * Wraps a single TradePayResult in the common response fields, exposed through a plain getter and
 * setter.
 */
package com.bravero.webser.mall.api.sale;

import com.bravero.webser.commons.api.CommonRes;

public class TradePayResultRes extends CommonRes  {

  private TradePayResult tradePayResult;

	public TradePayResult getTradePayResult() {
		return tradePayResult;
	}

	public void setTradePayResult(TradePayResult tradePayResult) {
		this.tradePayResult = tradePayResult;
	}
	
	
	

}
