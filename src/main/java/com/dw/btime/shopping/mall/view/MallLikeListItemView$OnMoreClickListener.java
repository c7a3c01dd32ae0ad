package com.dw.btime.shopping.mall.view;

/**
 * Callback for the "more" button; receives the item's num_iid.
 */
public interface MallLikeListItemView$OnMoreClickListener{
   public abstract void onMoreClick(long l);
}
