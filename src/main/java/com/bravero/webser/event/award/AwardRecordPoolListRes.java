/*
 * Response carrying a list of AwardRecordPool entries alongside the fields inherited from
 * CommonRes.
 */
package com.bravero.webser.event.award;

import com.bravero.webser.commons.api.CommonRes;

import java.util.ArrayList;
import java.util.List;

public class AwardRecordPoolListRes extends CommonRes {
	
	private List<AwardRecordPool> list;

	public List<AwardRecordPool> getList() {
		return list;
	}

	public void setList(List<AwardRecordPool> list) {
		this.list = list;
	}

	/**
	 * Starts with an empty list, so getList is non-null unless setList is later given null.
	 */
	public AwardRecordPoolListRes() {
		this.list = new ArrayList<AwardRecordPool>();
	}

}
