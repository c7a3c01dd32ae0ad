package com.dw.btime.shopping.view;

/**
 * Adapter that provides an icon for each page.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    /**
     * Number of pages, and so of icons.
     */
    int getCount();
}
