package com.dw.btime.shopping.mall.view;

public interface MallSetActionBar$OnSetActionBarItemClickListener {
		/**
		 * tracker is passed through for the listener to use.
		 */
		public void onSetActionBarItemClick(long setid, boolean tracker);
	}
