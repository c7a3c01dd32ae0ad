package com.dw.btime.shopping.treasury.view;

import com.bravero.webser.library.api.CategoryBanner;

/**
 * Callback for a tap on a category banner.
 */
public interface TreasuryContentListView$OnBannerClickListener {
	public void onBannerClick(CategoryBanner cb);
}
