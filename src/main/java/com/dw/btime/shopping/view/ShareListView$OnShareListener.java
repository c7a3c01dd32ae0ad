package com.dw.btime.shopping.view;

/**
 * Callback for the share buttons in the ShareListView header.
 */
public interface ShareListView$OnShareListener {
	/**
	 * type is 1, 2 or 3, one per share button.
	 */
	public abstract void onClick(int type);	
}
