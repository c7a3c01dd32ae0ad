/*
 * Response carrying a list of AwardRecord entries with the inherited CommonRes fields; the list is
 * null until setList is called.
 */
package com.bravero.webser.event.award;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class AwardRecordRes extends CommonRes{
	private List<AwardRecord> list;

	public List<AwardRecord> getList() {
		return list;
	}

	public void setList(List<AwardRecord> list) {
		this.list = list;
	}
	
}
