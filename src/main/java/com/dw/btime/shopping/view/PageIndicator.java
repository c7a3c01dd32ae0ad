/*
 * Contract for a page indicator bound to a ViewPager: it hears the pager's page changes, can
 * select pages on it, and forwards changes to one extra listener.
 */
package com.dw.btime.shopping.view;

import android.support.v4.view.ViewPager;

/**
 * An indicator of the pages of a ViewPager that follows the pager and drives it back.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /** Binds the indicator to a pager that already has its adapter. */
    void setViewPager(ViewPager view);

    /**
     * Like setViewPager, and then starts on the given page.
     */
    void setViewPager(ViewPager view, int initialPosition);

    /** Selects the page on the pager and the indicator. */
    void setCurrentItem(int item);

    /** The listener that gets the pager's page changes through the indicator. */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /** Rebuilds the indicator after the adapter's pages changed. */
    void notifyDataSetChanged();

    /**
     * The pager bound by setViewPager.
     */
    ViewPager getViewPager();
}
