package com.dw.btime.shopping.mall.view;

public interface MallSellerItemView$OnSelectClickListener{
		/**
		 * isSelect is the state the checkbox had when tapped, as cached by setInfo.
		 */
		void onSelectSeller(boolean isSelect, long sellerId);
	}
