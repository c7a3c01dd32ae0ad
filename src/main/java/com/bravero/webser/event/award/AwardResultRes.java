/*
 * Response carrying a list of AwardResult entries with the inherited CommonRes fields; the list is
 * null until setList is called.
 */
package com.bravero.webser.event.award;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class AwardResultRes extends CommonRes{
	
	private List<AwardResult> list;

	public List<AwardResult> getList() {
		return list;
	}

	public void setList(List<AwardResult> list) {
		this.list = list;
	}
}
