package com.bravero.webser.activity.api;

/**
 * Data of a comment or like notification: the activity, the comment or like, the sender's name and a description.
 */
public class CommentNotificationData {
	private Activity activity;
	private Comment comment;
	private QuickLike quickLike;
	private String ownerName;
	private String des;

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
	public QuickLike getQuickLike() {
		return quickLike;
	}
	public void setQuickLike(QuickLike quickLike) {
		this.quickLike = quickLike;
	}
	public String getOwnerName() {
		return ownerName;
	}
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
}
