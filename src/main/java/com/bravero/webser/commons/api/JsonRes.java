/*
 * Response whose payload is JSON held as a string; the setter stores the text unparsed and
 * unvalidated.
 */
package com.bravero.webser.commons.api;

public class JsonRes extends CommonRes {
	private String jsonData;

	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}

	public String getJsonData() {
		return jsonData;
	}

}
