/*
 * Bean for one report photo: a numeric type, a local value and a raw text payload.
 */
package com.bravero.webser.pregnant.api;

/**
 * A report photo of a prenatal care record: its type, file data (JSON) and local state.
 */
public class PrenatalCareReportItem {
	private Integer type;
	private Integer local;
	/**
	 * Raw text, stored and returned unchanged; nothing here parses it.
	 */
	private String data;

	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public Integer getLocal() {
		return local;
	}
	public void setLocal(Integer local) {
		this.local = local;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
}
