/*
 * Response carrying a list of AppDataInfo entries on top of the fields inherited from CommonRes.
 */
package com.bravero.webser.operator.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.ArrayList;

public class AppDataInfoRes extends CommonRes {
	ArrayList<AppDataInfo> list;

	public ArrayList<AppDataInfo> getList() {
		return list;
	}

	public void setList(ArrayList<AppDataInfo> list) {
		this.list = list;
	}
}
