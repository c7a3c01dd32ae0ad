package com.dw.btime.shopping.mall.view;

/**
 * Callback that reports the measured height of a pager page.
 */
public interface MallDetailPagerItemView$OnHeightGettedListener{
    public void onHeightGetted(int height);
}
