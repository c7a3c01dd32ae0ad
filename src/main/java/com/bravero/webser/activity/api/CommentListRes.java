/*
 * Adds a comment list to the shared result fields inherited from CommonRes.
 */
package com.bravero.webser.activity.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

/**
 * Comments of an activity.
 */
public class CommentListRes extends CommonRes {
	private static final long serialVersionUID = 1L;
	/**
	 * Stored and returned by reference and null until set, which readers must tell apart from an
	 * empty list.
	 */
	private List<Comment> list;

	public List<Comment> getList() {
		return list;
	}

	public void setList(List<Comment> list) {
		this.list = list;
	}

}
