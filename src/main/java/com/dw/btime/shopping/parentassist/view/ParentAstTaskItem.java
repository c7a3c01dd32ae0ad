/*
 * Holds one parent-assistant task as a list item, built from a server ParentTask with the item
 * type passed to Common.Item. The constructor and update copy the same fields. Boxed numbers are
 * copied only when not null, so a missing value leaves 0 on construction and the old value on
 * update. Gender, des and details are copied even when null.
 */
package com.dw.btime.shopping.parentassist.view;

import com.bravero.webser.parentassist.api.ParentTask;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

public class ParentAstTaskItem extends Common.Item{
	/**
	 * 任务id
	 */
	public int taskId;
	/**
	 * 起始孕周
	 */
	public int startWeek;
	/**
	 * 结束孕周
	 */
	public int endWeek;
	/**
	 * 哪个孕周
	 */
	public int week;
	/**
	 * 性别
	 */
	public String gender;
	/**
	 * 状态
	 */
	public int status;
	/**
	 * 任务积分
	 */
	public int beans;
	/**
	 * 任务描述
	 */
	public String des;
	/**
	 * 横线位置
	 */
	public boolean first;
	/**
	 * Neither the constructor nor update sets week, first or last; ParentAstTaskItemView shows its
	 * title only when first is true and moves its divider to the left edge when last is true.
	 */
	public boolean last;
	/**
	 * 任务详细
	 */
	public String details;
	public ParentAstTaskItem(ParentTask task, int type) {
		super(type);
		if (task != null) {
			if (task.getTaskId() != null) {
				taskId = task.getTaskId();
			}
			if (task.getStartWeek() != null) {
				startWeek = task.getStartWeek();
			}
			if (task.getEndWeek() != null) {
				endWeek = task.getEndWeek();
			}
			gender = task.getGender();
			if (task.getStatus() != null) {
				status = task.getStatus();
			}
			if (task.getBeans() != null) {
				beans = task.getBeans();
			}
			des = task.getDes();
			details = task.getDetails();
		}
	}
	
	public void update(ParentTask task) {
		if (task != null) {
			if (task.getTaskId() != null) {
				taskId = task.getTaskId();
			}
			if (task.getStartWeek() != null) {
				startWeek = task.getStartWeek();
			}
			if (task.getEndWeek() != null) {
				endWeek = task.getEndWeek();
			}
			gender = task.getGender();
			if (task.getStatus() != null) {
				status = task.getStatus();
			}
			if (task.getBeans() != null) {
				beans = task.getBeans();
			}
			des = task.getDes();
			details = task.getDetails();
		}
	}
}
