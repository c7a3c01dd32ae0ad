package com.dw.btime.shopping.event.view;

public interface EventPostListItemView$OnPostContentClickListener{
	/**
	 * Photo and video taps, keyed by post id and topic id.
	 */
	void onPhoto(long pid, long tid);
	void onPlayVideo(long pid, long tid);
}
