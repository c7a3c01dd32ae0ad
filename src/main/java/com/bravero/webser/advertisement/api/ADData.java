/*
 * Holds an ad's id, file JSON and link as plain values; fileData is not parsed here, so a
 * malformed JSON string is only found when a consumer parses it.
 */
package com.bravero.webser.advertisement.api;

/**
 * An ad shown on a baby's page: its picture file data (JSON) and link.
 */
public class ADData {
	private Integer id;
	private String fileData;
	private String url;

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getFileData() {
		return fileData;
	}
	public void setFileData(String fileData) {
		this.fileData = fileData;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
