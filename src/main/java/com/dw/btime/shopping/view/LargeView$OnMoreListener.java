package com.dw.btime.shopping.view;

/**
 * Called when a release ends with the pull distance at or above the threshold of about 40dp.
 */
public interface LargeView$OnMoreListener {
	void onMore();
}
