package com.dw.btime.shopping.treasury.view;

public interface TreasuryContentListView$OnSubCategoryClickListener {
	/**
	 * Receives the id of a tapped tag or album.
	 */
	public void onSubCategoryClick(int subCid);
}
