/*
 * Pairs an Activity with a Comment for a notification payload; both start null, and nothing ties
 * the comment's actid to the activity held beside it.
 */
package com.bravero.webser.activity.api;

/**
 * Data of a comment notification: the activity and the comment.
 */
public class CommentNotificationData {
	private Activity activity;
	private Comment comment;

	public Activity getActivity() {
		return activity;
	}
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	public Comment getComment() {
		return comment;
	}
	public void setComment(Comment comment) {
		this.comment = comment;
	}
}
