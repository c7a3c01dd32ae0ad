/*
 * Response wrapping a list of CountryItemData on top of the common fields inherited from
 * CommonRes.
 */
package com.bravero.webser.mall.opt.sale;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class CountryItemListRes extends CommonRes{

	private List<CountryItemData> list;
	
	public List<CountryItemData> getList() {
		return list;
	}
	public void setList(List<CountryItemData> list) {
		this.list = list;
	}

}
