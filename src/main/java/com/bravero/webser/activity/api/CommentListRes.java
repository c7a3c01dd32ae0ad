package com.bravero.webser.activity.api;

import com.bravero.webser.commons.api.CommonRes;

/**
 * Comments of an activity.
 */
public class CommentListRes extends CommonRes {
	private static final long serialVersionUID = 1L;

}
