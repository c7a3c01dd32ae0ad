/*
 * Response type that extends CommonRes with one DeviceInfo, set and read through plain accessors
 * and null until set.
 */
package com.bravero.webser.device.api;

import com.bravero.webser.commons.api.CommonRes;

public class DeviceInfoRes extends CommonRes {
	private static final long serialVersionUID = -8858643763287734414L;
	private DeviceInfo deviceInfo;

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}
}
