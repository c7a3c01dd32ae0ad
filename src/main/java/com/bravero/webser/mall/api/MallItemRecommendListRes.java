/*
 * Response type extending CommonRes with an ArrayList of MallItemRecommend, the same element type
 * MallHomeItemsListRes uses for recommends and tops.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.ArrayList;

public class MallItemRecommendListRes extends CommonRes {
	private ArrayList<MallItemRecommend> list;

	public ArrayList<MallItemRecommend> getList() {
		return list;
	}

	public void setList(ArrayList<MallItemRecommend> list) {
		this.list = list;
	}	
	
}
