package com.dw.btime.shopping.view;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.QuickLike;

/**
 * Holder that pairs a quick like with its activity and a year and month. The class itself does not
 * check or derive these values.
 */
public class ActiListItem$QuickLikeEx {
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
		public QuickLike getQuickLike() {
			return quickLike;
		}
		public void setQuickLike(QuickLike quickLike) {
			this.quickLike = quickLike;
		}
		private Activity activity;
		private QuickLike quickLike;
		private int year, month;
		public ActiListItem$QuickLikeEx(Activity activity, QuickLike quickLike, int year, int month) {
			this.activity = activity;
			this.quickLike = quickLike;
			this.year = year;
			this.month = month;
		}
	}
