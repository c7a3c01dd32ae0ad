/*
 * Reply type that adds a list of Integer task ids to the CommonRes fields; the list may be null
 * until set.
 */
package com.bravero.webser.parentassist.api;

import com.bravero.webser.commons.api.CommonRes;
import java.util.List;

/**
 * Ids of the tasks done.
 */
public class ParentTaskIdListRes extends CommonRes {
	private static final long serialVersionUID = 1L;

	/**
	 * getList returns the stored list itself, not a copy.
	 */
	private List<Integer> list;

	public List<Integer> getList() {
		return list;
	}
	public void setList(List<Integer> list) {
		this.list = list;
	}
}
