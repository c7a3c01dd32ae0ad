/*
 * Response carrying the common result fields plus one vaccination entry, which stays null until
 * set.
 */
package com.bravero.webser.vaccine.api;

import com.bravero.webser.commons.api.CommonRes;

public class BabyVaccineItemRes extends CommonRes {
	private BabyVaccineItem item;
	
	public void setItem(BabyVaccineItem item) {
		this.item = item;
	}
	
	public BabyVaccineItem getItem() {
		return item;
	}
}
