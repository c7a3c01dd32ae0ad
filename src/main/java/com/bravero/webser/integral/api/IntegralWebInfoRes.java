/*
 * Response pairing an IntegralWebInfo with a UserIntegral on top of CommonRes; the two fields are
 * set independently, and each is null until it is set.
 */
package com.bravero.webser.integral.api;

import com.bravero.webser.commons.api.CommonRes;

public class IntegralWebInfoRes extends CommonRes {
	
	private IntegralWebInfo info;
	
	private UserIntegral integral;

	public IntegralWebInfo getInfo() {
		return info;
	}

	public void setInfo(IntegralWebInfo info) {
		this.info = info;
	}

	public UserIntegral getIntegral() {
		return integral;
	}

	public void setIntegral(UserIntegral integral) {
		this.integral = integral;
	}
}
