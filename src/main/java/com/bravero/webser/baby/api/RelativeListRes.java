/*
 * Response that adds a list of Relative records to the CommonRes fields; the list reference is
 * stored and returned as given.
 */
package com.bravero.webser.baby.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.ArrayList;

public class RelativeListRes extends CommonRes {
	ArrayList<Relative> list;

	public ArrayList<Relative> getList() {
		return list;
	}

	public void setList(ArrayList<Relative> list) {
		this.list = list;
	}
}
