/*
 * Response type extending CommonRes that carries an ArrayList of MallItemData, stored and returned
 * as the same list reference.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.ArrayList;

public class MallItemDataListRes extends CommonRes {
	private ArrayList<MallItemData> list;

	public ArrayList<MallItemData> getList() {
		return list;
	}

	public void setList(ArrayList<MallItemData> list) {
		this.list = list;
	}
	
}
