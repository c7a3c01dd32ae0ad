/*
 * A ViewPager that advances itself on a timer and treats short taps as clicks. init replaces
 * ViewPager's private scroller with a FixedSpeedScroller, using reflection, and creates the
 * AutoScrollHandler. startAutoScroll posts a delayed message 0 to that handler and stopAutoScroll
 * removes it, while scrollOnce moves one page in the current direction. dispatchTouchEvent pauses
 * the timer on touch down and restarts it on up or cancel. It also keeps horizontal drags from
 * being taken by the parent and reports each up to an OnEventUpListener.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

import unnamed.AutoScrollHandler;
import unnamed.FixedSpeedScroller;

public class AutoScrollViewPager extends ViewPager {
    /**
     * LEFT and RIGHT are the two values of direction; scrollOnce steps back one page for LEFT and
     * forward for any other value.
     */
    public static final int LEFT = 0, RIGHT = 1;
    /**
     * Pause in milliseconds that startAutoScroll adds to the scaled scroll duration.
     */
    private long interval = 2000;
    private boolean stopScrollWhenTouch = true;
    private double speedFactor = 2.0d;
    private double durationFactor = 1d;
    private int direction = RIGHT;
    private Handler autoScrollHandler;
    private boolean autoScroll = false;
    /**
     * Set only when a touch down stopped a running auto-scroll, so the matching up or cancel knows
     * to restart it.
     */
    private boolean stopByTouch = false;
    private FixedSpeedScroller scroller = null;
    /**
     * downX and downY hold the touch-down point for the tap test; lastX, lastY and the two sums
     * track path length on each axis since that down.
     */
    private float downX;
    private float downY;
    private float sumDeltaX;
    private float sumDeltaY;
    private float lastX;
    private float lastY;
    
    private AutoScrollViewPager.OnEventUpListener eventUpListener;

    public AutoScrollViewPager(Context paramContext) {
        super(paramContext);
        init();
    }

    public AutoScrollViewPager(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        init();
    }

    /**
     * These static accessors read the private fields of the pager passed in.
     */
    public static long getInterval(AutoScrollViewPager pager) {
        return pager.interval;
    }

    public static double getSpeedFactor(AutoScrollViewPager pager) {
        return pager.speedFactor;
    }

    public static double getDurationFactor(AutoScrollViewPager pager) {
        return pager.durationFactor;
    }

    public static FixedSpeedScroller getScroller(AutoScrollViewPager pager) {
        return pager.scroller;
    }

    public void setOnEventUpListener(AutoScrollViewPager.OnEventUpListener listener) {
        this.eventUpListener = listener;
    }
    
    private void init() {
        this.autoScrollHandler = new AutoScrollHandler(this);
        replaceScroller();
    }

    public void startAutoScroll() {
        this.autoScroll = true;
        // The delay is interval plus the scroller duration scaled by speedFactor and
        // durationFactor; with the defaults and a duration of 600 this is 2000 + 600 / 2.0 * 1 =
        // 2300 ms.
        scheduleNextScroll((long) (interval + (this.scroller.getDuration()/speedFactor) * durationFactor));
    }

    public void stopAutoScroll() {
        this.autoScroll = false;
        // Message 0 is the only message this class posts, so removing it cancels the pending step.
        this.autoScrollHandler.removeMessages(0);
    }

    /**
     * Uses the given delay as is, without the duration term of the no-argument overload.
     */
    public void startAutoScroll(int paramInt) {
        this.autoScroll = true;
        scheduleNextScroll(paramInt);
    }

    public static void scheduleNextScroll(AutoScrollViewPager pager, long delay) {
        pager.scheduleNextScroll(delay);
    }

    private void scheduleNextScroll(long paramLong) {
        // Removing first leaves at most one pending step, so repeated calls reset the timer rather
        // than stacking steps.
        this.autoScrollHandler.removeMessages(0);
        this.autoScrollHandler.sendEmptyMessageDelayed(0, paramLong);
    }

    public void scrollOnce() {
        PagerAdapter localPagerAdapter = getAdapter();
        int i = getCurrentItem();
        int j;
        // With no adapter or a single page there is no other page to move to.
        if ((localPagerAdapter == null)
                || (localPagerAdapter.getCount() <= 1))
            return;
        if (this.direction == LEFT)
            j = i - 1;
        else
            j = i + 1;
        setCurrentItem(j, true);

    }

    public boolean isStopScrollWhenTouch() {
        return this.stopScrollWhenTouch;
    }

    public void setStopScrollWhenTouch(boolean paramBoolean) {
        this.stopScrollWhenTouch = paramBoolean;
    }

    public boolean isAutoScroll() {
        return this.autoScroll;
    }

    public void setAutoScroll(boolean paramBoolean) {
        this.autoScroll = paramBoolean;
    }

    public boolean isStopByTouch() {
        return this.stopByTouch;
    }

    public void setStopByTouch(boolean paramBoolean) {
        this.stopByTouch = paramBoolean;
    }

    public int getDirection() {
        // Any stored value other than LEFT reads back as RIGHT.
        return direction == LEFT ? LEFT : RIGHT;
    }

    public void setDirection(int paramInt) {
        this.direction = paramInt;
    }

    private void replaceScroller() {
        try {
            // mScroller and sInterpolator are private fields of the support ViewPager; putting the
            // FixedSpeedScroller into mScroller makes it drive the page animations, using the
            // pager's own interpolator.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            Field indexField = ViewPager.class.getDeclaredField("sInterpolator");
            indexField.setAccessible(true);
            this.scroller = new FixedSpeedScroller(this,getContext(),(Interpolator) indexField.get(null));
            mField.set(this, this.scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean bool = true;
        int action = MotionEventCompat.getActionMasked(ev);
        // Pausing happens only if auto-scroll was running at the down, so a later up does not
        // start a pager that was never started.
        if (this.stopScrollWhenTouch) {
            if ((action == MotionEvent.ACTION_DOWN) && (this.autoScroll)) {
                this.stopByTouch = true;
                stopAutoScroll();
            }  else if (((action == MotionEvent.ACTION_UP) && (this.stopByTouch))
                    || (action == MotionEvent.ACTION_CANCEL && (this.stopByTouch))) {
                this.stopByTouch = false;
                startAutoScroll();
            }
        }

        // This second pass tracks gesture geometry whatever the auto-scroll state.
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	sumDeltaX = 0;
        	sumDeltaY = 0;
            lastX = ev.getX();
            lastY = ev.getY();
            this.downX = ev.getX();
            this.downY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            float curX = ev.getX();
            float curY = ev.getY();
            // Absolute deltas are summed, so a zig-zag drag counts its whole path, not its net
            // displacement.
            sumDeltaX += Math.abs(curX - lastX);
            sumDeltaY += Math.abs(curY - lastY);

            lastX = curX;
            lastY = curY;
            // Once horizontal travel exceeds vertical travel, the parent is asked not to
            // intercept.
            if (sumDeltaX > sumDeltaY) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
        case MotionEvent.ACTION_UP:
            if (null != this.eventUpListener) {
                this.eventUpListener.onUp();
            }
            // falls through to the click check
        case MotionEvent.ACTION_CANCEL:
            float upX = ev.getX();
            float upY = ev.getY();
            // Tap test with a 15 px tolerance: a down at (100, 200) and an up at (110, 205) differ
            // by 10 and 5, so the gesture counts as a click.
            boolean isClick = Math.abs(downY - upY) <= 15
                    && Math.abs(downX - upX) <= 15;
            if (isClick) {
                // A click returns here and never reaches super.dispatchTouchEvent, so ViewPager
                // does not receive that up or cancel.
                performClick();
                return bool;
            }
            break;
        }

        boolean superBool = super.dispatchTouchEvent(ev);
        return superBool;
    }
    

    public interface OnEventUpListener {
        void onUp();
    }
}
