/*
 * Adds a list of ParentTask objects to the common response; the list stays null until setList is
 * called.
 */
package com.bravero.webser.parentassist.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class ParentTaskListRes extends CommonRes {
	private List<ParentTask> list;

	public void setList(List<ParentTask> list) {
		this.list = list;
	}

	public List<ParentTask> getList() {
		return list;
	}

}
