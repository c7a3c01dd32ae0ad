/*
 * Holds reminder operation data: strings for mode update, mode flag and sale tip, plus a SaleTip
 * object.
 */
package com.bravero.webser.remind.opt;

import com.bravero.webser.remind.api.SaleTip;

public class RemindOptData {
	
	private String modUpdateJson;
	private String modFlagJson;
	/**
	 * saleTip and saleTipJson are separate fields. Setting one leaves the other unchanged, so a
	 * caller that uses both must keep them in step itself.
	 */
	private SaleTip saleTip;
	private String saleTipJson;
	public String getModUpdateJson() {
		return modUpdateJson;
	}
	public void setModUpdateJson(String modUpdateJson) {
		this.modUpdateJson = modUpdateJson;
	}
	public String getModFlagJson() {
		return modFlagJson;
	}
	public void setModFlagJson(String modFlagJson) {
		this.modFlagJson = modFlagJson;
	}
	public SaleTip getSaleTip() {
		return saleTip;
	}
	public void setSaleTip(SaleTip saleTip) {
		this.saleTip = saleTip;
	}
	public String getSaleTipJson() {
		return saleTipJson;
	}
	public void setSaleTipJson(String saleTipJson) {
		this.saleTipJson = saleTipJson;
	}
	
	
	
}
