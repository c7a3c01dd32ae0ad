package com.dw.btime.shopping.event.view;

public interface EventPostListItemView$OnBottomBarClickListener{
	/**
	 * Both receive the post id and topic id of the row.
	 */
	void onLike(long pid, long tid);
	void onShare(long pid, long tid);
}
