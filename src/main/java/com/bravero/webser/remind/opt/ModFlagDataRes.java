/*
 * Response that carries a list of ModFlagData entries on top of the CommonRes base fields. The
 * list stays null until set.
 */
package com.bravero.webser.remind.opt;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class ModFlagDataRes extends CommonRes{
	private List<ModFlagData> list;

	public List<ModFlagData> getList() {
		return list;
	}

	public void setList(List<ModFlagData> list) {
		this.list = list;
	}
	
	
}
