/*
 * Serializable holder that pairs a device id with the app code, channel and appid reported for it;
 * each is boxed, so any may be null.
 */
package com.bravero.webser.device.api;

import java.io.Serializable;

/**
 * 设备已安装软件相关信息
 */
public class DeviceApps implements Serializable {

	/**
	 * A fixed serialVersionUID keeps the serialized form stable; changing it stops stored or sent
	 * instances from deserializing.
	 */
	private static final long serialVersionUID = -1980133438953125911L;
	private Long deviceid;
	private Integer appCode;	// 客户端Apps发布代码
	private Integer channel;	// 客户端渠道
	private Integer appid;

	public Long getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(Long deviceid) {
		this.deviceid = deviceid;
	}

	public Integer getAppCode() {
		return appCode;
	}

	public void setAppCode(Integer appCode) {
		this.appCode = appCode;
	}

	public Integer getChannel() {
		return channel;
	}

	public void setChannel(Integer channel) {
		this.channel = channel;
	}

	public Integer getAppid() {
		return appid;
	}

	public void setAppid(Integer appid) {
		this.appid = appid;
	}
	
}
