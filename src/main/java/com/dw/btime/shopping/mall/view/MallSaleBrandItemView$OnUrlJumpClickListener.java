package com.dw.btime.shopping.mall.view;

/**
 * Receives the url of a tapped brand cell.
 */
public interface MallSaleBrandItemView$OnUrlJumpClickListener{
		void onJump(String jumpUrl);
	}
