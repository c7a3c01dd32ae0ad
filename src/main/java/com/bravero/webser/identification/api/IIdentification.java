/*
 * Request path constants for identification: rebinding an email or phone, validating a phone
 * number, and sending, checking and logging in with phone codes, plus three validation mode codes.
 */
package com.bravero.webser.identification.api;

public class IIdentification {
	/**
	 * The constant names end in BIND, but both paths end in rebind.
	 */
	public static final String APIPATH_IDENTIFICATION_EMAIL_BIND = "/identification/email/rebind"; 
	public static final String APIPATH_IDENTIFICATION_PHONE_BIND = "/identification/phone/rebind";
	
	/**
	 * Three boxed Integer mode codes, 0, 1 and 2, declared next to the phone validate path.
	 */
	public static final Integer VALIDATION_PHONE_ALL = 0;
	public static final Integer VALIDATION_PHONE_REGISTER = 1;
	public static final Integer VALIDATION_PHONE_UNREGISTER = 2;
	public static final String APIPATH_IDENTIFICATION_PHONE_VALIDATE = "/identification/phone/validate";
	public static final String APIPATH_IDENTIFICATION_PHONE_CERT_CODE_SEND = "/identification/phone/cert/code/send";
	public static final String APIPATH_IDENTIFICATION_PHONE_CERT_CODE_LOGIN = "/identification/phone/cert/code/login";
	public static final String APIPATH_IDENTIFICATION_PHONE_PWDRESET_LOGIN = "/identification/phone/pwdreset/login";
	public static final String APIPATH_IDENTIFICATION_PHONE_CERT_CODE_CHECK = "/identification/phone/cert/code/check";
}
