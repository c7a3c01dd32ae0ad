/*
 * Per-user reminder settings: offItems holds item codes from the constants below, and offBabies
 * holds Long ids. Both lists stay null until set.
 */
package com.bravero.webser.remind.api;

import java.util.ArrayList;

public class UserRemindConfig {
	/**
	 * Across the ITEM_CODE_ and ITEM_KEY_ groups the values are the digit strings 0 to 7, each
	 * used once, so a new code must not reuse one of them.
	 */
	public static final String ITEM_CODE_NEWS = "0";
	public static final String ITEM_CODE_VACCINE = "1";
	public static final String ITEM_CODE_FORUM = "4";//育儿问答
	public static final String ITEM_CODE_LIBRARY = "7";//推荐更新
	
	public static final String ITEM_KEY_ACTIVITY = "3";//活动
	public static final String ITEM_KEY_GROWTH = "2";//成长记录
	public static final String ITEM_KEY_YUERASSIST = "5";//育儿百科
	public static final String ITEM_KEY_EVENT = "6";//最新推荐
	
	/**
	 * A list, not a set, so nothing here stops the same code from appearing twice.
	 */
	private ArrayList<String> offItems;
	private ArrayList<Long> offBabies;
	
	
	
	public ArrayList<String> getOffItems() {
		return offItems;
	}
	public void setOffItems(ArrayList<String> offItems) {
		this.offItems = offItems;
	}
	public ArrayList<Long> getOffBabies() {
		return offBabies;
	}
	public void setOffBabies(ArrayList<Long> offBabies) {
		this.offBabies = offBabies;
	}
}
