/*
 * Response carrying the common result fields plus a list of vaccination entries, held and returned
 * as the same list object.
 */
package com.bravero.webser.vaccine.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class BabyVaccineListRes extends CommonRes {
	List<BabyVaccineItem> list;
	
	public List<BabyVaccineItem> getList() {
		return list;
	}
	
	public void setList(List<BabyVaccineItem> list) {
		this.list = list;
	}
}
