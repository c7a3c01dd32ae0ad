/*
 * Extends CommonRes with one Comment, so a reply carries the result code and texts alongside the
 * comment; the comment stays null unless the producer sets it.
 */
package com.bravero.webser.activity.api;

import com.bravero.webser.commons.api.CommonRes;

/**
 * Reply to a posted comment: the comment as the server stored it.
 */
public class CommentRes extends CommonRes {
	private static final long serialVersionUID = 1L;

	private Comment comment;

	public Comment getComment() {
		return comment;
	}
	public void setComment(Comment comment) {
		this.comment = comment;
	}
}
