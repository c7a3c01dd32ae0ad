package com.dw.btime.shopping.event.view;

public interface EventPostListItemView$AudioPlayListener{
	/**
	 * Called with the post id and the audio's local path and remote url.
	 */
	void onAudioPlay(long pid, String path, String url);
}
