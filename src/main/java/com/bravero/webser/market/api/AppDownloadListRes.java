/*
 * Response that adds a list of AppDownloadInfo rows to the fields inherited from CommonRes.
 */
package com.bravero.webser.market.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class AppDownloadListRes extends CommonRes {

	private List<AppDownloadInfo> list;

	public List<AppDownloadInfo> getList() {
		return list;
	}

	public void setList(List<AppDownloadInfo> list) {
		this.list = list;
	}
}
