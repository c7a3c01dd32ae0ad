/*
 * Response that adds a list of GrowthData entries to the inherited CommonRes fields; the list is
 * null until setList is called.
 */
package com.bravero.webser.growth.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.ArrayList;

public class GrowthDataListRes extends CommonRes {
	private ArrayList<GrowthData> list;

	public ArrayList<GrowthData> getList() {
		return list;
	}

	public void setList(ArrayList<GrowthData> list) {
		this.list = list;
	}
}
