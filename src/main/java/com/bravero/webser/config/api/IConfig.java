package com.bravero.webser.config.api;

/**
 * Open SDK ids: push services sit at 100 to 103, payment at 1000, and open use at 10000.
 */
public class IConfig {

	/* open sdk */
	public static final int OPEN_SDK_XINGE_YUN = 101;//信鸽
	public static final int OPEN_SDK_GETUI_YUN = 102;//个推
	public static final int OPEN_SDK_XIAOMI_SEND = 103;//小米推送
	
	// 支付宝
	public static final int OPEN_SDK_ALIPAY_API = 1000;

	// 开放使用
	public static final int OPEN_SDK_KADANG_API = 10000;
	/**
	 * Baidu is listed last yet takes the lowest id, 100; ids are matched by value, so order here
	 * does not matter.
	 */
	public static final int OPEN_SDK_BAIDU_YUN = 100;//百度
}
