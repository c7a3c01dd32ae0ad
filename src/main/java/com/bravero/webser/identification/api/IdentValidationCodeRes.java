/*
 * Extends CommonRes with a single nullable Boolean that answers whether the phone is registered.
 */
package com.bravero.webser.identification.api;

import com.bravero.webser.commons.api.CommonRes;

/**
 * Reply to a validation code request: whether the phone is registered.
 */
public class IdentValidationCodeRes extends CommonRes {
	private static final long serialVersionUID = 1L;

	/**
	 * Because the field is named isRegister, the accessors are getIsRegister and setIsRegister,
	 * not isRegister.
	 */
	private Boolean isRegister;

	public Boolean getIsRegister() {
		return isRegister;
	}
	public void setIsRegister(Boolean isRegister) {
		this.isRegister = isRegister;
	}
}
