/*
 * Holds a single device model string with a plain getter and setter.
 */
package com.bravero.webser.commons.api;

public class DeviceItem {
	private String deviceModel;

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public String getDeviceModel() {
		return deviceModel;
	}
}
