package com.dw.btime.shopping.view;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.Comment;

/**
 * Holder that pairs a comment with its activity and a year and month. The class itself does not
 * check or derive these values.
 */
public class ActiListItem$CommentEx{

		public int getMonth() {
			return month;
		}

		public void setMonth(int month) {
			this.month = month;
		}

		public int getYear() {
			return year;
		}

		public void setYear(int year) {
			this.year = year;
		}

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

		private Activity activity;

		private Comment comment;

		private int year, month;

		public ActiListItem$CommentEx(Activity activity, Comment comment, int year, int month) {
			this.activity = activity;
			this.comment = comment;
			this.year = year;
			this.month = month;
		}
	}
