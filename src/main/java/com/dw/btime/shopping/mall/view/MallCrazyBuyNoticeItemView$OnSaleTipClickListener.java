package com.dw.btime.shopping.mall.view;

/**
 * Notified when the notice's close button is tapped.
 */
public interface MallCrazyBuyNoticeItemView$OnSaleTipClickListener {
        void onTipClick();
    }
