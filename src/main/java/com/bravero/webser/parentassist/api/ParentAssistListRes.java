/*
 * Carries the three parts of a parent-assist response on top of the common result fields: assist
 * items, tasks and a single tip.
 */
package com.bravero.webser.parentassist.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class ParentAssistListRes extends CommonRes {
	/**
	 * The list fields start as null and stay null unless a setter is called, so readers must
	 * handle a null list as well as an empty one.
	 */
	private List<ParentAssistItem> itemList;
	private List<ParentTask> taskList;
	/**
	 * Holds a single tip, not a list.
	 */
	private ParentTip tip;
	
	public void setTip(ParentTip tip) {
		this.tip = tip;
	}
	
	public ParentTip getTip() {
		return tip;
	}
	
	public void setTaskList(List<ParentTask> taskList) {
		this.taskList = taskList;
	}
	
	public List<ParentTask> getTaskList() {
		return taskList;
	}
	
	public void setItemList(List<ParentAssistItem> itemList) {
		this.itemList = itemList;
	}
	
	public List<ParentAssistItem> getItemList() {
		return itemList;
	}
}
