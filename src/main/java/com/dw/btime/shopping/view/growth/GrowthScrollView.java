/*
 * Horizontal scroll view that forwards every scroll change to one optional listener and can defer
 * an initial horizontal offset until the next layout pass, when it is applied once.
 */
package com.dw.btime.shopping.view.growth;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class GrowthScrollView extends HorizontalScrollView{
    private onScrollChangedListener listener = null;
    /**
     * -1 means no offset is pending, so initScrollTo cannot request -1 itself.
     */
    private int pendingScrollX = -1;

    public GrowthScrollView(Context context) {
        super(context);
    }

    public GrowthScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangedListener(onScrollChangedListener listener) {
        this.listener = listener;
    }

    public void initScrollTo(int x) {
        pendingScrollX = x;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Applied after super.onLayout, so the child has its size and scrollTo is not clamped to
        // an empty range; cleared so later layouts keep the user's position.
        if (pendingScrollX != -1) {
            scrollTo(pendingScrollX, getScrollY());
            pendingScrollX = -1;
        }
    }

    public interface onScrollChangedListener {

        /**
         * Interface definition for a callback to be invoked when the scroll
         * X or Y positions of a view change.
         *
         */
        public void onScrollChanged(GrowthScrollView scrollView, int l, int t, int oldl, int oldt);
    }
}
