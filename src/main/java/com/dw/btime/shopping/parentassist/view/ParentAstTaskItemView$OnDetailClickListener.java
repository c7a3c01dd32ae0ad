package com.dw.btime.shopping.parentassist.view;

/**
 * Receives the position last given to the row through setPosition.
 */
public interface ParentAstTaskItemView$OnDetailClickListener {
		void onDetail(int position);
	}
