/*
 * Request bean with three fields that are set by the caller and read back unchanged.
 */
package com.bravero.webser.user.api;

/**
 * The account, password and account type sent to log in.
 */
public class LoginParam {
	private String account;
	/**
	 * Stored exactly as set; nothing here hashes or masks it.
	 */
	private String pwd;
	/**
	 * Boxed, so an unset type reads as null.
	 */
	private Integer accountType;

	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public Integer getAccountType() {
		return accountType;
	}
	public void setAccountType(Integer accountType) {
		this.accountType = accountType;
	}
}
