package com.dw.btime.shopping.mall.view;

/**
 * Callback fired when a finger lifts from an AutoScrollViewPager.
 */
public interface AutoScrollViewPager$OnEventUpListener {
    void onUp();
}
