/*
 * Extends MallOrder with two JSON text fields and a trackOrderStatus Integer. The strings are
 * stored as received and are not parsed or validated here.
 */
package com.bravero.webser.mall.opt;

import com.bravero.webser.mall.api.MallOrder;

public class MallOrderData extends MallOrder{
	/**
	 * receiverJson and idcardJson hold serialized text that callers must parse themselves, and
	 * either may be null.
	 */
	private String receiverJson;
	private String idcardJson;
	private Integer trackOrderStatus;

	public void setReceiverJson(String receiverJson) {
		this.receiverJson = receiverJson;
	}

	public String getReceiverJson() {
		return receiverJson;
	}

	public String getIdcardJson() {
		return idcardJson;
	}

	public void setIdcardJson(String idcardJson) {
		this.idcardJson = idcardJson;
	}

	public Integer getTrackOrderStatus() {
		return trackOrderStatus;
	}

	public void setTrackOrderStatus(Integer trackOrderStatus) {
		this.trackOrderStatus = trackOrderStatus;
	}
	
	
}
