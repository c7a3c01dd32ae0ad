/*
 * Response with a country string and a Boolean China flag on top of CommonRes; both are stored
 * independently, so nothing keeps the flag consistent with the country.
 */
package com.bravero.webser.commons.api;

public class HostRes extends CommonRes {
	private static final long serialVersionUID = 1L;

    private String country; // 国家
    private Boolean isChina; // 是否中国
	
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public Boolean getIsChina() {
		return isChina;
	}
	public void setIsChina(Boolean isChina) {
		this.isChina = isChina;
	}
}
