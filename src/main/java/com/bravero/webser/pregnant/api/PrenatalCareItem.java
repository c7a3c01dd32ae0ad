/*
 * Bean for one exam entry: an Integer id, a name, a boxed status and a link, all stored unchecked.
 */
package com.bravero.webser.pregnant.api;

/**
 * An examination item of a prenatal care record: its name, link and whether it is checked.
 */
public class PrenatalCareItem {
	private Integer id;
	private String name;
	/**
	 * Boxed, so an unset status reads as null; its values are decided by the code that reads it.
	 */
	private Integer status;
	private String url;

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
