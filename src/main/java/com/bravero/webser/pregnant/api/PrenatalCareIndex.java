/*
 * Bean for one measured value. The value is kept as a String, so a number keeps the exact form it
 * was entered in.
 */
package com.bravero.webser.pregnant.api;

import java.util.List;

/**
 * A measured index of a prenatal care record: its name, value and unit.
 */
public class PrenatalCareIndex {
	private Integer id;
	private String name;
	private String value;
	/**
	 * suffix holds one unit and suffixList a list of them; nothing makes suffix one of the entries
	 * in suffixList.
	 */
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
