/*
 * Groups a fetus description with two lists, reminder items and assist-tool items;
 * PregnantInfoDetailRes carries an instance in its response.
 */
package com.bravero.webser.pregnant.opt;

import com.bravero.webser.pregnant.api.FetusInfo;
import com.bravero.webser.pregnant.api.PregnantRemindItem;

import java.util.List;

/**
 * 说明:孕期信息详细
 */
public class PregnantInfoDetail {
	/**
	 * 胎儿信息
	 */
	private FetusInfo fetusinfo;
	/**
	 * 待提醒项
	 */
	private List<PregnantRemindItem> remindList;
	/**
	 * 辅助工具内容项
	 */
	private List<PregnantAssistItem> itemList;
	public FetusInfo getFetusinfo() {
		return fetusinfo;
	}
	public void setFetusinfo(FetusInfo fetusinfo) {
		this.fetusinfo = fetusinfo;
	}
	/**
	 * The getters return the stored list references, so a caller that modifies a returned list
	 * changes this object's state.
	 */
	public List<PregnantRemindItem> getRemindList() {
		return remindList;
	}
	public void setRemindList(List<PregnantRemindItem> remindList) {
		this.remindList = remindList;
	}
	public List<PregnantAssistItem> getItemList() {
		return itemList;
	}
	public void setItemList(List<PregnantAssistItem> itemList) {
		this.itemList = itemList;
	}

	
	
}
