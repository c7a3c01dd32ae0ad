/*
 * Mutable holder of the device description, filled by setters with no validation. Screen sizes and
 * channel are boxed and null until set, while the text fields keep whatever strings the device
 * reports.
 */
package com.bravero.webser.device.api;

/**
 * The device's description sent to the server: model, maker, system, screen size, channel, app version and language.
 */
public class DeviceInfo {
	private String model;
	private String manufacturer;
	private String osVersion;
	/**
	 * Width and height are independent and not ordered here, so a landscape report may have width
	 * larger than height.
	 */
	private Integer screenWidth;
	private Integer screenHeight;
	/**
	 * channel is a bare Integer code whose values are not defined in this class.
	 */
	private Integer channel;
	/**
	 * appVersion is a String, unlike the Integer versionCode in AppVersionRes, so comparing the
	 * two needs a conversion this class does not provide.
	 */
	private String appVersion;
	private String language;

	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getManufacturer() {
		return manufacturer;
	}
	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}
	public String getOsVersion() {
		return osVersion;
	}
	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}
	public Integer getScreenWidth() {
		return screenWidth;
	}
	public void setScreenWidth(Integer screenWidth) {
		this.screenWidth = screenWidth;
	}
	public Integer getScreenHeight() {
		return screenHeight;
	}
	public void setScreenHeight(Integer screenHeight) {
		this.screenHeight = screenHeight;
	}
	public Integer getChannel() {
		return channel;
	}
	public void setChannel(Integer channel) {
		this.channel = channel;
	}
	public String getAppVersion() {
		return appVersion;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
}
