package com.dw.btime.shopping.event.view;

public interface EventPostListItemView$OnReuploadListener{
	/**
	 * Fired from the retry button on a failed upload.
	 */
	void onReupload(long pid, long tid);
}
