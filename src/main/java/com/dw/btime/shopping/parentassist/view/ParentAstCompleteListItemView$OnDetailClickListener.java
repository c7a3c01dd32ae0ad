package com.dw.btime.shopping.parentassist.view;

/**
 * Receives the position last given to the row through setPosition.
 */
public interface ParentAstCompleteListItemView$OnDetailClickListener {
		void onDetail(int position);
	}
