/*
 * Plain holder for an ArrayList of ModeUserSwitch entries. Unlike ModeUserSwitchListRes, it does
 * not extend CommonRes.
 */
package com.bravero.webser.remind.opt;

import java.util.ArrayList;

public class ModeUserSwitchList {
	private ArrayList<ModeUserSwitch> list;

	public void setList(ArrayList<ModeUserSwitch> list) {
		this.list = list;
	}

	public ArrayList<ModeUserSwitch> getList() {
		return list;
	}

}
