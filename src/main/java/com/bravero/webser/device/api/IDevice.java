/*
 * Device constants: usage-state codes 0 to 2, a fixed identifier string tied to the older iOS 7
 * MAC lookup, and two device API paths.
 */
package com.bravero.webser.device.api;

public class IDevice {

	// 设备使用状态 0:全新, 1:已经使用过(登录过), 2:没有注册登录
	public static final int DEVICE_USAGE_NEW = 0;
	public static final int DEVICE_USAGE_SIGNED = 1;
	public static final int DEVICE_USAGE_UNSIGNED = 2;
	public static final String IOS7_OLD_MAC_UUID = "0f607264fc6318a92b9e13c65db7cd3c";//iOS7中采用第三方库读取mac地址的方式
	public static final String APIPATH_GETINFO = "/device/info/get";//获取设备token信息
	public static final String APIPATH_UPDATEINFO = "/device/updateInfo";//更新设备token信息
}
