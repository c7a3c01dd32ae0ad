/*
 * Bean pairing an oid with a url, a boxed Integer type and jsonData. jsonData stays a raw string,
 * so any parsing of it happens outside this class.
 */
package com.bravero.webser.mall.api;

public class MallLogistics {
	private Long oid;
	private String url;	
	private String jsonData;
	private Integer type;
	
	public void setOid(Long oid) {
		this.oid = oid;
	}
	public Long getOid() {
		return oid;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}
	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}
	public String getJsonData() {
		return jsonData;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public Integer getType() {
		return type;
	}
	
}
