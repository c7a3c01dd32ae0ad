/*
 * Response payload holding area items; it uses the concrete ArrayList type, so setList only
 * accepts an ArrayList, not any List.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.ArrayList;

public class AreaItemListRes extends CommonRes {

	private ArrayList<AreaItem> list;

	public void setList(ArrayList<AreaItem> list) {
		this.list = list;
	}

	public ArrayList<AreaItem> getList() {
		return list;
	}

}
