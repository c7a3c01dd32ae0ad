package com.dw.btime.shopping.view;

/**
 * Called when a row's audio is tapped, with the row's activity id and its local path and remote
 * URL.
 */
public interface ActiLocalListItemView$OnAudioPlayListener {
		public void onLocalAudioPlay(long actId, String path, String url);
	}
