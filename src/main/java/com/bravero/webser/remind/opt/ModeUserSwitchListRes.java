/*
 * Carries the same ModeUserSwitch list as ModeUserSwitchList, but extends CommonRes so the list
 * travels with the common response fields.
 */
package com.bravero.webser.remind.opt;

import com.bravero.webser.commons.api.CommonRes;

import java.util.ArrayList;

public class ModeUserSwitchListRes extends CommonRes {
	private ArrayList<ModeUserSwitch> list;

	public void setList(ArrayList<ModeUserSwitch> list) {
		this.list = list;
	}

	public ArrayList<ModeUserSwitch> getList() {
		return list;
	}

}
