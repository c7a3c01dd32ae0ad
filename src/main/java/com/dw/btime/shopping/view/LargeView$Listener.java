package com.dw.btime.shopping.view;

/**
 * Callbacks from LargeView; start() requires that one is set.
 */
public interface LargeView$Listener {
	void onLoad(String filePath);
	void onProgress(String filePath, int load, int total);
	void onLayoutComplete(boolean changed);
	void onPhotoChanged(int index);
	void startScroll();
	void onClick(int index, boolean touched);
}
