/*
 * Response type extending CommonRes that bundles several lists, directorys, items, recommends and
 * tops, together with a sysDate and a des string.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.ArrayList;
import java.util.Date;

public class MallHomeItemsListRes extends CommonRes {
	/**
	 * The list fields are declared as ArrayList rather than List, so the setters accept only
	 * ArrayList instances.
	 */
	private ArrayList<MallDirectory> directorys;
	private ArrayList<MallHomeItem>	items;
	private ArrayList<MallItemRecommend>	recommends;
	/**
	 * recommends and tops share the MallItemRecommend element type but are separate lists, so
	 * filling one leaves the other null.
	 */
	private ArrayList<MallItemRecommend>	tops;
	/**
	 * sysDate holds the Date reference passed in, so later changes to that Date show up here.
	 */
	private Date sysDate;
	private String des;
	
	public Date getSysDate() {
		return sysDate;
	}

	public void setSysDate(Date sysDate) {
		this.sysDate = sysDate;
	}

	public ArrayList<MallDirectory> getDirectorys() {
		return directorys;
	}

	public void setDirectorys(ArrayList<MallDirectory> directorys) {
		this.directorys = directorys;
	}

	public ArrayList<MallHomeItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<MallHomeItem> items) {
		this.items = items;
	}

	public ArrayList<MallItemRecommend> getRecommends() {
		return recommends;
	}

	public void setRecommends(ArrayList<MallItemRecommend> recommends) {
		this.recommends = recommends;
	}

	public ArrayList<MallItemRecommend> getTops() {
		return tops;
	}

	public void setTops(ArrayList<MallItemRecommend> tops) {
		this.tops = tops;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

}
