/*
 * Response carrying one UserIntegral and a list of IntegralSignSerial records over the inherited
 * CommonRes fields.
 */
package com.bravero.webser.integral.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class UserIntegralRes extends CommonRes {
	
	private static final long serialVersionUID = -4056900797907830037L;
	
	private UserIntegral userIntegral;
	
	/**
	 * Holds the same record type as IntegralSignSerialListRes, so sign serials come back together
	 * with the user's integral in a single response.
	 */
	private List<IntegralSignSerial> signSerials;

	public UserIntegral getUserIntegral() {
		return userIntegral;
	}

	public void setUserIntegral(UserIntegral userIntegral) {
		this.userIntegral = userIntegral;
	}

	public List<IntegralSignSerial> getSignSerials() {
		return signSerials;
	}

	public void setSignSerials(List<IntegralSignSerial> signSerials) {
		this.signSerials = signSerials;
	}
	
}
