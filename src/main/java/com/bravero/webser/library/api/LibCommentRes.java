package com.bravero.webser.library.api;

import com.bravero.webser.commons.api.CommonRes;

/**
 * Response wrapping one comment, which is null until set.
 */
public class LibCommentRes extends CommonRes {
	
	private LibComment comment;

	public void setComment(LibComment comment) {
		this.comment = comment;
	}

	public LibComment getComment() {
		return comment;
	}

}
