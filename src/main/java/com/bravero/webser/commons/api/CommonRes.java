/*
 * Shared base that reply subclasses extend for their result fields, plus a static helper that
 * copies those fields between replies. Because the helper works on the CommonRes type, a reply of
 * one subclass can take over the result of another whatever their extra fields.
 */
package com.bravero.webser.commons.api;

import java.io.Serializable;
import java.util.Date;

/**
 * Base of every server response: the result code (0 is success), the error and message texts the
 * screens show, the client-config version, the server's time and the server's app info.
 */
public class CommonRes implements Serializable {
	/**
	 * Inherited by every subclass that does not declare its own; changing it breaks
	 * deserialization of bytes written with 1L.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive int, so a new instance reads 0, which counts as success until setRc is called with
	 * another code.
	 */
	private int rc;
	private String errorInfo;
	private String msgInfo;
	private Integer ccdVersion;
	private Date serverTime;
	private String serAppInfo;

	public int getRc() {
		return rc;
	}
	public void setRc(int rc) {
		this.rc = rc;
	}
	public String getErrorInfo() {
		return errorInfo;
	}
	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}
	public String getMsgInfo() {
		return msgInfo;
	}
	public void setMsgInfo(String msgInfo) {
		this.msgInfo = msgInfo;
	}
	public Integer getCcdVersion() {
		return ccdVersion;
	}
	public void setCcdVersion(Integer ccdVersion) {
		this.ccdVersion = ccdVersion;
	}
	public Date getServerTime() {
		return serverTime;
	}
	public void setServerTime(Date serverTime) {
		this.serverTime = serverTime;
	}
	public String getSerAppInfo() {
		return serAppInfo;
	}
	public void setSerAppInfo(String serAppInfo) {
		this.serAppInfo = serAppInfo;
	}

	/**
	 * Copies the common result fields of src into dest.
	 */
	public static void fillCommonResData(CommonRes dest, CommonRes src) {
		// Copies field by field: subclass fields of either object are untouched, serverTime ends
		// up as the same Date object in both replies, and a null src or dest throws
		// NullPointerException here.
		dest.setRc(src.getRc());
		dest.setErrorInfo(src.getErrorInfo());
		dest.setMsgInfo(src.getMsgInfo());
		dest.setCcdVersion(src.getCcdVersion());
		dest.setServerTime(src.getServerTime());
		dest.setSerAppInfo(src.getSerAppInfo());
	}
}
