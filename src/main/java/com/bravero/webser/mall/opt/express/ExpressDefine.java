/*
 * Shared constants for the mall's express-tracking code: a provider selector, the shipment status
 * codes, an identity string and the API path for tracking updates.
 */
package com.bravero.webser.mall.opt.express;

public class ExpressDefine {
	/**
	 * 快递100 = 0
	 * 快递吧     = 1
	 */
	public static final int EXPRESS_COMPANY_KD100 = 0;
	public static final int EXPRESS_COMPANY_KDGOLD = 1;
	
	/**
	 * Regular status codes run 1 to 7, while 0 and 1000 sit outside that range.
	 */
	public static final int EXPRESS_STATUS_COLLECT = 1;
	public static final int EXPRESS_STATUS_ONROAD = 2;
	public static final int EXPRESS_STATUS_PROBLEM = 3;
	public static final int EXPRESS_STATUS_RECEIVE = 4;
	public static final int EXPRESS_STATUS_REJECT = 5;
	public static final int EXPRESS_STATUS_SEND = 6;
	public static final int EXPRESS_STATUS_BACK = 7;
	public static final int EXPRESS_STATUS_WRONG = 1000;
	public static final int EXPRESS_STATUS_NULL = 0;
	
	
	public static final String EXPRESS_KDGOLD_IDENTITY = "qbb6";
	
	public static final String APIPATH_MALL_KDGOLD_INFO_UPDATE = "/mall/kdgold/info/update";
}
