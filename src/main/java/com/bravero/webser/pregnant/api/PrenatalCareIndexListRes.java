/*
 * Adds a list of PrenatalCareIndex records to the common response; the list is null until it is
 * set.
 */
package com.bravero.webser.pregnant.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class PrenatalCareIndexListRes extends CommonRes {

	private List<PrenatalCareIndex> list;

	public List<PrenatalCareIndex> getList() {
		return list;
	}

	public void setList(List<PrenatalCareIndex> list) {
		this.list = list;
	}

}
