/*
 * Response carrying the common result fields plus a list of vaccine info records, returned as the
 * same list object that was set.
 */
package com.bravero.webser.vaccine.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class VaccineListRes extends CommonRes {
	List<VaccineInfo> list;
	
	public List<VaccineInfo> getList() {
		return list;
	}
	
	public void setList(List<VaccineInfo> list) {
		this.list = list;
	}
}
