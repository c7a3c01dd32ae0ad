/*
 * Response carrying one NewsData item along with the fields inherited from CommonRes.
 */
package com.bravero.webser.news.api;

import com.bravero.webser.commons.api.CommonRes;

public class LibNewsDataRes extends CommonRes {

	private static final long serialVersionUID = 7624181186548432246L;
	
	private NewsData data;

	public void setData(NewsData data) {
		this.data = data;
	}

	public NewsData getData() {
		return data;
	}
	
}
