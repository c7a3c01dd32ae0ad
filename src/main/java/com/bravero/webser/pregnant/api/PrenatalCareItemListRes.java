/*
 * Adds a list of PrenatalCareItem records to the common response; the list is null until it is
 * set.
 */
package com.bravero.webser.pregnant.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class PrenatalCareItemListRes extends CommonRes {

	private List<PrenatalCareItem> list;
	
	public List<PrenatalCareItem> getList() {
		return list;
	}

	public void setList(List<PrenatalCareItem> list) {
		this.list = list;
	}

}
