/*
 * Response carrying a list of SaleShipInfoData, adding that one list field to what CommonRes
 * holds.
 */
package com.bravero.webser.mall.opt.sale;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class SaleShipInfoListRes extends CommonRes{
	
	private List<SaleShipInfoData> list;

	public List<SaleShipInfoData> getList() {
		return list;
	}

	public void setList(List<SaleShipInfoData> list) {
		this.list = list;
	}
}
