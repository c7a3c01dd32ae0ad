/*
 * Holds the payment endpoint paths, numeric channel codes and expected trade result strings as
 * static constants.
 */
package com.bravero.webser.pay.api;

public class IPay {
	public static final String APIPATH_PAY_TRADE = "/pay/trade";
	public static final String APIPATH_PAY_INFO_ADD = "/pay/info/add";
	/**
	 * The Weixin and Qinbaobao codes use 10 and 20, while the Alipay codes use 1 and 2, so no two
	 * channel values overlap.
	 */
	public static final int PAY_WEIXIN = 10;
	public static final int PAY_QINBAOBAO = 20;
	//ALIPAY相关常量定义 begin
	public static final int PAY_ALIPAY_WAP = 1;
	public static final int PAY_ALIPAY_WALLET = 2;
	/**
	 * Both strings are trade result values, and code comparing against them must match case
	 * exactly.
	 */
	public static final String PAY_ALIPAY_RESULT_SUCCESS = "TRADE_SUCCESS";
	public static final String PAY_ALIPAY_RESULT_FINISHED = "TRADE_FINISHED";
	//ALIPAY相关常量定义 end
	
}
