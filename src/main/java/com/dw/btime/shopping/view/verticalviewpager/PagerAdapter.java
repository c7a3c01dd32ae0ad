/*
 * Abstract source of pages for VerticalViewPager. The pager creates every page at once when the
 * adapter is set, keeps the returned objects, and finds each page's view among its children by
 * testing it against the page object.
 */
package com.dw.btime.shopping.view.verticalviewpager;

import android.view.View;

/**
 * Supplies the pages of a {@link VerticalViewPager}: the pager asks for each page object by
 * position, and the adapter adds the page's view to the container and removes it again.
 */
public abstract class PagerAdapter {

    /**
     * Read by the pager whenever it sets an adapter, clamps a position or limits a drag, so it
     * should not change while the adapter is in use.
     */
    public abstract int getCount();

    /** Creates (or reuses) the page at position and adds its view to the container. */
    public abstract Object instantiateItem(View container, int position);

    /** Removes the page at position from the container. */
    public abstract void destroyItem(View container, int position, Object object);

    /**
     * The pager's only way to find the view belonging to a page object.
     */
    public abstract boolean isViewFromObject(View view, Object object);
}
