package com.dw.btime.shopping.event.view;

public interface EventPostListItemView$OnTopicTitleClickListener{
	/**
	 * Receives the topic id of the tapped title.
	 */
	void onTopicTitleClick(long tid);
}
