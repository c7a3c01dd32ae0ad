/*
 * Extends CommonRes with the fields of a version check; it only holds them and compares nothing.
 */
package com.bravero.webser.commons.api;

/**
 * Reply to the version check: whether a new version exists, its code, description and download link with its signature.
 */
public class AppVersionRes extends CommonRes {
	private static final long serialVersionUID = 1L;

	/**
	 * Set independently of versionCode: a true flag with a null versionCode is accepted, and since
	 * the flag is primitive it reads false when never set.
	 */
	private boolean newVersion;
	private Integer versionCode;
	private String des;
	private String downloadUrl;
	/**
	 * The signature is an opaque string stored beside the link; nothing in this class checks it
	 * against downloadUrl, so any verification belongs to whoever reads the reply.
	 */
	private String downloadUrlSign;

	public boolean isNewVersion() {
		return newVersion;
	}
	public void setNewVersion(boolean newVersion) {
		this.newVersion = newVersion;
	}
	public Integer getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(Integer versionCode) {
		this.versionCode = versionCode;
	}
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public String getDownloadUrlSign() {
		return downloadUrlSign;
	}
	public void setDownloadUrlSign(String downloadUrlSign) {
		this.downloadUrlSign = downloadUrlSign;
	}
}
