/*
 * Horizontal pager: children are laid out side by side, each measured with this view's specs, and
 * the view scrolls in steps of its width to show one page. Touches are taken from children once a
 * horizontal drag passes the touch slop or while a snap is still animating. onTouchEvent then
 * drags the content and, on release, snaps by fling speed or to the nearest page. The Scroller
 * drives each snap through computeScroll, which also reports curScreen to the page listener, and
 * curScreen and lastTouchX are shared by the interception, touch and snap paths.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollLayout extends ViewGroup {

    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    /**
     * Fling speed in pixels per second, matching computeCurrentVelocity(1000); above it a release
     * moves one page instead of to the nearest.
     */
    private static final int SNAP_VELOCITY = 600;
    private Scroller scroller;
    private int initScreen = 0;
    private int curScreen;
    private int pageCount;
    private float lastTouchX;
    /**
     * Leaves REST when onInterceptTouchEvent sees a drag or an unfinished snap; reset on up and
     * cancel.
     */
    private int touchState = TOUCH_STATE_REST;
    private int touchSlop;
    private boolean scrollable = true;
    private VelocityTracker velocityTracker;
    private OnPageSelectedListener pageSelectListener;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        curScreen = initScreen;
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();

    }

    public void setPageSelectListener(OnPageSelectedListener mPageSelectListener) {
        this.pageSelectListener = mPageSelectListener;
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs only when the bounds changed. Children are placed left to right from 0 at their
        // measured size, and GONE children take no slot; three visible children 1080 wide sit at
        // 0, 1080 and 2160.
        if (changed) {
            int childLeft = 0;
            final int childCount = getChildCount();
            for (int i=0; i<childCount; i++) {
                final View childView = getChildAt(i);
                if (childView.getVisibility() != View.GONE) {
                    final int childWidth = childView.getMeasuredWidth();
                    childView.layout(childLeft, 0, childLeft+childWidth, childView.getMeasuredHeight());
                    childLeft += childWidth;
                }
            }
        }
    }
    
    public int getPageCount() {
        return pageCount;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        
        final int childCount = getChildCount();
        for(int i=0; i<childCount; i++) {
            // Each child gets the parent's own measure specs, so with exact specs every page is as
            // wide as this view.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        
        // Realigns the scroll to the current page after a size change so it does not stop partway
        // between pages.
        scrollTo(curScreen * width, 0);
    }

    
    /**
     * Picks the page whose midpoint has been passed and needs a non-zero width: with width 1080,
     * scrollX 1700 gives (1700 + 540) / 1080 = page 2, while scrollX 1600 gives page 1.
     */
    public void snapToDestination() {
        final int screenWidth = getWidth();
        final int destScreen = (getScrollX() + screenWidth/2) / screenWidth;
        snapToScreen(destScreen);
    }

    public void snapToScreen(int whichScreen) {
        // Clamps to the valid page range; with no children both bounds collapse to 0.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount()-1));
        // When the view is already at the target nothing happens, so curScreen is not updated and
        // no listener call follows.
        if (getScrollX() != (whichScreen*getWidth())) {
            final int delta = whichScreen*getWidth()-getScrollX();
            // animation time grows with distance, capped at 400 ms
            int duration = Math.abs(delta) * 2;
            // Example: a 150 px move takes 300 ms, and a 300 px move gives 600 ms, cut to 400.
            if (duration > 400)
                duration = 400;
            scroller.startScroll(getScrollX(), 0, delta, 0, duration);
            // curScreen changes when the animation starts, so getCurScreen and the listener see
            // the target page before the scroll ends.
            curScreen = whichScreen;
            invalidate();
        }
    }
    
    /**
     * Jumps straight to the page, with no animation and no listener call.
     */
    public void setToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount()-1));
        this.curScreen = whichScreen;
        scrollTo(whichScreen*getWidth(), 0);
   }

    public int getCurScreen() {
        return curScreen;
    }

    /**
     * Called while drawing; as long as the Scroller runs it moves to the current offset and posts
     * another invalidate for the next frame. The listener is called on every such frame with the
     * same curScreen, so one snap can notify it many times.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            if(pageSelectListener != null)
                pageSelectListener.onPageSelected(curScreen);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When scrolling is off, events are still consumed by returning true, but nothing moves.
        if(scrollable) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);
            
            final int action = event.getAction();
            final float x = event.getX();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // A touch during a snap stops it where it is, so the drag continues from that
                    // offset.
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                    lastTouchX = x;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A finger moving left lowers x and gives a positive delta that scrolls toward
                    // later pages: going from 500 to 480 scrolls by 20 px. The first move handled
                    // here can measure from the x stored during interception.
                    int deltaX = (int)(lastTouchX - x);
                    lastTouchX = x;
                    scrollBy(deltaX, 0);
                    break;
                case MotionEvent.ACTION_UP:
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    // Units of 1000 give pixels per second, the same scale as SNAP_VELOCITY.
                    velocityTracker.computeCurrentVelocity(1000);

                    int velocityX = (int) velocityTracker.getXVelocity();
                    // A fast rightward fling goes back one page and a fast leftward one goes
                    // forward; below that speed, or at either end, the nearest page by midpoint
                    // wins.
                    if (velocityX > SNAP_VELOCITY && curScreen > 0) {
                        snapToScreen(curScreen-1);
                    } else if (velocityX < -SNAP_VELOCITY && curScreen < getChildCount()-1) {
                        snapToScreen(curScreen+1);
                    } else {
                        snapToDestination();
                    }

                    // The tracker is released after each gesture and obtained again on the next
                    // touch.
                    if (this.velocityTracker != null) {
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                    }
                    touchState = TOUCH_STATE_REST;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    touchState = TOUCH_STATE_REST;
                    break;
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // Once scrolling, later moves are taken at once without measuring again.
        if ((action == MotionEvent.ACTION_MOVE) && (touchState != TOUCH_STATE_REST)) {
            return true;
        }

        final float x = ev.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                // A down during an unfinished snap is intercepted right away so the user can catch
                // the moving page.
                touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down position, since lastTouchX is not updated on moves here.
                final int xDiff = (int) Math.abs(lastTouchX - x);
                if (xDiff > touchSlop) {
                    touchState = TOUCH_STATE_SCROLLING;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchState = TOUCH_STATE_REST;
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent and cancels it for the
        // child.
        return touchState != TOUCH_STATE_REST;
    }

    public interface OnPageSelectedListener {
        
        void onPageSelected(int page);
    }
}
