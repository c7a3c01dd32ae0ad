package com.dw.btime.shopping.mall.view;

/**
 * onAddrClick is called for an existing address and onEmpty when none is set.
 */
public interface MallOrderAddrItemView$OnAddrClickListener {
    public abstract void onAddrClick();
    public abstract void onEmpty();
}
