package com.dw.btime.shopping.view;

/**
 * Called when the already-selected tab is tapped again.
 */
public interface TabPageIndicator$OnTabReselectedListener{
	
	void onTabReselected(int position);
}
