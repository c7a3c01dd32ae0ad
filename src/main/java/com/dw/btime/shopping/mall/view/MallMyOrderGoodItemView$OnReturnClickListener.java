package com.dw.btime.shopping.mall.view;

/**
 * Called with the item gid and its after-sale status.
 */
public interface MallMyOrderGoodItemView$OnReturnClickListener {
    public abstract void onReturn(long l, int i);
}
