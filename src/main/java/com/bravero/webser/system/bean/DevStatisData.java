/*
 * Carries one day's counts of five failure kinds, keyed by recordDate. Counts are boxed Integers
 * that stay null until set, and fillDefult turns any still-null count into 0 so that callers can
 * total or display them without null checks.
 */
package com.bravero.webser.system.bean;

import java.util.Date;

/**
 * <pre>
 * 功能简述:
 * 日设备相关错误信息
 * 功能详述：
 *
 * </pre>
 */
public class DevStatisData {

	private Date recordDate;
	
	private Integer ossUploadFailed;
	
	/**
	 * The property name follows this spelling, so ossDownloadFaild is also the name of its getter
	 * and setter.
	 */
	private Integer ossDownloadFaild;

	private Integer shipmentRequestError;
	
	private Integer uploadMD5CheckFailed;
	
	private Integer imgProcessFailed;
	
	public Date getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(Date recordDate) {
		this.recordDate = recordDate;
	}
	
	/**
	 * Replaces only counts that are still null and keeps any value already set, so it can be
	 * called before or after the setters. For example, with ossUploadFailed at 4 and the rest
	 * null, the result is 4 and four zeros. recordDate is not touched and may remain null.
	 */
	public void fillDefult(){
		if (this.ossUploadFailed == null) {
			this.ossUploadFailed = 0;
		}
		if (this.ossDownloadFaild == null) {
			this.ossDownloadFaild = 0;
		}
		if (this.shipmentRequestError == null) {
			this.shipmentRequestError = 0;
		}
		if (this.uploadMD5CheckFailed == null) {
			this.uploadMD5CheckFailed = 0;
		}
		if (this.imgProcessFailed == null) {
			this.imgProcessFailed = 0;
		}
	}

	public void setOssUploadFailed(Integer ossUploadFailed) {
		this.ossUploadFailed = ossUploadFailed;
	}

	public Integer getOssUploadFailed() {
		return ossUploadFailed;
	}

	public void setOssDownloadFaild(Integer ossDownloadFaild) {
		this.ossDownloadFaild = ossDownloadFaild;
	}

	public Integer getOssDownloadFaild() {
		return ossDownloadFaild;
	}

	public Integer getShipmentRequestError() {
		return shipmentRequestError;
	}

	public void setShipmentRequestError(Integer shipmentRequestError) {
		this.shipmentRequestError = shipmentRequestError;
	}

	public void setUploadMD5CheckFailed(Integer uploadMD5CheckFailed) {
		this.uploadMD5CheckFailed = uploadMD5CheckFailed;
	}

	public Integer getUploadMD5CheckFailed() {
		return uploadMD5CheckFailed;
	}

	public void setImgProcessFailed(Integer imgProcessFailed) {
		this.imgProcessFailed = imgProcessFailed;
	}

	public Integer getImgProcessFailed() {
		return imgProcessFailed;
	}
	
}
