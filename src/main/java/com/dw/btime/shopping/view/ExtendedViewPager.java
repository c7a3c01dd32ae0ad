/*
 * Extends ViewPager with three switches. One blocks all paging touches. One sizes the pager to its
 * tallest page, optionally doubled. A third lets a TouchImageView page take horizontal drags as
 * long as it can still pan, so a zoomed image scrolls before the page turns. The sizing flags call
 * requestLayout so the next onMeasure picks them up.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager whose swiping can be turned off (setScrollable), that can take the height of its
 * tallest page (setNeedWrapContent), or twice that (setNeedDoubleHeight), and that lets a zoomed
 * TouchImageView page pan before the pager turns the page.
 */
public class ExtendedViewPager extends ViewPager {
    private boolean mScrollable = true;
    private boolean mNeedWrapContent;
    private boolean mNeedDoubleHeight;

    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    public boolean isScrollable() {
        return mScrollable;
    }

    public void setNeedWrapContent(boolean needWrapContent) {
        mNeedWrapContent = needWrapContent;
        requestLayout();
    }

    public void setNeedDoubleHeight(boolean needDoubleHeight) {
        mNeedDoubleHeight = needDoubleHeight;
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mScrollable) {
            // Returning false from both touch methods leaves the events to the pages, so taps and
            // pans inside pages still work while paging is off.
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // A pointer index that went away mid-gesture (pinch on a page).
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mScrollable) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Same guard as for interception: the gesture is dropped instead of crashing.
            return false;
        }
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof TouchImageView) {
            // The sign is flipped because a positive dx, a finger moving right, means the image
            // must be able to reveal content to its left. Returning true makes the pager leave the
            // drag to the image.
            return v.canScrollHorizontally(-dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mNeedWrapContent) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Children are measured with an unconstrained height so each reports its natural
                // height, at the pager's own width.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            if (mNeedDoubleHeight) {
                height *= 2;
            }
            // When no child has height, as with no pages yet, the caller's spec is kept.
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
