/*
 * Response wrapping a list of IntegralSignSerial records with the inherited CommonRes fields and a
 * fixed serialVersionUID; the list is null until it is set.
 */
package com.bravero.webser.integral.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class IntegralSignSerialListRes extends CommonRes {
	
	private static final long serialVersionUID = 5954705054967836400L;

	private List<IntegralSignSerial> serials;

	public List<IntegralSignSerial> getSerials() {
		return serials;
	}

	public void setSerials(List<IntegralSignSerial> serials) {
		this.serials = serials;
	}
	
}
