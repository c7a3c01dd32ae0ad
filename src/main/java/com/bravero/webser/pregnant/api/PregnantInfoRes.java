/*
 * Groups what a pregnancy info response returns: baby data, fetus info, a forum URL string and a
 * cell item list, on top of the common result fields. Every field stays null until its setter is
 * called.
 */
package com.bravero.webser.pregnant.api;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.commons.api.cell.MCellItem;

import java.util.List;

public class PregnantInfoRes extends CommonRes {
	private BabyData baby;
	
	/**
	 * The accessors are named getFetusinfo and setFetusinfo with a lowercase "i", which fixes the
	 * bean property name as "fetusinfo".
	 */
	private FetusInfo fetusinfo; 

	private String forumUrl;

	/**
	 * Elements are MCellItem objects; the list can be null if it was never set.
	 */
	private List<MCellItem> list;
	
	public BabyData getBaby() {
		return baby;
	}

	public void setBaby(BabyData baby) {
		this.baby = baby;
	}

	public FetusInfo getFetusinfo() {
		return fetusinfo;
	}

	public void setFetusinfo(FetusInfo fetusinfo) {
		this.fetusinfo = fetusinfo;
	}

	public String getForumUrl() {
		return forumUrl;
	}

	public void setForumUrl(String forumUrl) {
		this.forumUrl = forumUrl;
	}

	public List<MCellItem> getList() {
		return list;
	}

	public void setList(List<MCellItem> list) {
		this.list = list;
	}

}
