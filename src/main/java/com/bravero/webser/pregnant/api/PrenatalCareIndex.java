package com.bravero.webser.pregnant.api;

import java.util.List;

/**
 * A measured index of a prenatal care record: its name, value and unit.
 */
public class PrenatalCareIndex {
	private Integer id;
	private String name;
	private Integer type;
	private Integer status;
	private String url;
	private String value;
	private String suffix;
	private List<String> suffixList;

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
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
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
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getSuffix() {
		return suffix;
	}
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
	public List<String> getSuffixList() {
		return suffixList;
	}
	public void setSuffixList(List<String> suffixList) {
		this.suffixList = suffixList;
	}
}
