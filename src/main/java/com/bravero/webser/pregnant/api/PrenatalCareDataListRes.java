/*
 * Adds a list of PrenatalCareData records to the common response; the list is null until setList
 * is called.
 */
package com.bravero.webser.pregnant.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class PrenatalCareDataListRes extends CommonRes {

	private List<PrenatalCareData> list;

	public List<PrenatalCareData> getList() {
		return list;
	}

	public void setList(List<PrenatalCareData> list) {
		this.list = list;
	}

}
