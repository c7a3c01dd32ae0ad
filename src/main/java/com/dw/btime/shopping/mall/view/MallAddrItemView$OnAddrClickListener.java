package com.dw.btime.shopping.mall.view;

/**
 * Row actions, each given the row's adapter position.
 */
public interface MallAddrItemView$OnAddrClickListener {
	void onSetDefault(int position);
	void onEdit(int position);
	void onDelete(int position);
}
