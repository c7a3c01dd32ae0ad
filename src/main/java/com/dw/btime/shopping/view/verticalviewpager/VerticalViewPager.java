/*
 * Builds every page from the adapter up front and stacks their views vertically at multiples of
 * the pager's height, then moves between them by scrolling this view. Drags are intercepted only
 * when the current page cannot scroll further in that direction and a neighbouring page exists.
 * Drag and settle movements share one Scroller, the dragging flag and the scroll state. Listener
 * calls follow the platform pager's callbacks: scrolled while the offset changes, a state change
 * only on a real change, and selected only when the current page changes.
 */
package com.dw.btime.shopping.view.verticalviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A pager whose pages are stacked top to bottom, each as tall as the pager. A vertical drag that
 * the current page cannot scroll any further moves to the page above or below; a drag past a
 * third of the height, or a fling, settles on the next page, otherwise it snaps back.
 */
public class VerticalViewPager extends ViewGroup {

    /**
     * Values passed to onPageScrollStateChanged.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /** Page change callbacks, the same as the horizontal pager's. */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private PagerAdapter adapter;
    /**
     * Page objects from instantiateItem, indexed by position. All of them live for as long as the
     * adapter is set.
     */
    private Object[] pages;
    /**
     * The page the pager settles on; the resting scroll position is currentItem times the height.
     */
    private int currentItem;
    private OnPageChangeListener listener;
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    /**
     * downY marks where the gesture started and is used for the slop test. lastY is the previous
     * move position and is used for the step-by-step scroll.
     */
    private float downY;
    private float lastY;
    /**
     * Shared by onInterceptTouchEvent and onTouchEvent; it is true from the moment the pager owns
     * the gesture until it is lifted.
     */
    private boolean dragging;
    private int scrollState = SCROLL_STATE_IDLE;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration conf = ViewConfiguration.get(context);
        touchSlop = conf.getScaledTouchSlop();
        // Four times the system minimum, so only a firm fling changes the page on its own.
        minFlingVelocity = conf.getScaledMinimumFlingVelocity() * 4;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    /** Drops the pages of the old adapter and builds every page of the new one. */
    public void setAdapter(PagerAdapter newAdapter) {
        // Old pages are released through the old adapter before it is replaced. The pager then
        // returns to page 0 without calling onPageSelected.
        if (adapter != null && pages != null) {
            for (int i = 0; i < pages.length; i++) {
                if (pages[i] != null) {
                    adapter.destroyItem(this, i, pages[i]);
                }
            }
        }
        adapter = newAdapter;
        pages = null;
        currentItem = 0;
        scrollTo(0, 0);
        if (adapter != null) {
            int count = adapter.getCount();
            pages = new Object[count];
            for (int i = 0; i < count; i++) {
                pages[i] = adapter.instantiateItem(this, i);
            }
        }
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        // The item is clamped to the pages: for example, 7 with 5 pages becomes 4. A smooth move
        // takes 300 ms and needs a known height. Before layout it jumps instead. onPageSelected is
        // called at once, before any animation ends.
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            return;
        }
        if (item < 0) {
            item = 0;
        } else if (item >= count) {
            item = count - 1;
        }
        boolean changed = item != currentItem;
        currentItem = item;
        int targetY = item * getHeight();
        if (smoothScroll && getHeight() > 0) {
            scroller.startScroll(0, getScrollY(), 0, targetY - getScrollY(), 300);
            setScrollState(SCROLL_STATE_SETTLING);
            invalidate();
        } else {
            scroller.forceFinished(true);
            scrollTo(0, targetY);
            setScrollState(SCROLL_STATE_IDLE);
        }
        if (changed && listener != null) {
            listener.onPageSelected(item);
        }
    }

    /** The view of the page at position, found through the adapter. */
    private View pageView(int position) {
        // A linear search of the children through isViewFromObject; it returns null for an unknown
        // position or a page with no view.
        if (adapter == null || pages == null || position < 0 || position >= pages.length) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (adapter.isViewFromObject(child, pages[position])) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child is measured to exactly the pager's size, so each page fills one screen of
        // the pager.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // Page n is placed from n times height to (n + 1) times height: for example, height 800
        // puts page 2 at 1600 to 2400. While nothing is moving, the scroll is re-aligned to the
        // current page, which keeps it correct after a resize.
        int count = pages == null ? 0 : pages.length;
        for (int position = 0; position < count; position++) {
            View child = pageView(position);
            if (child != null) {
                child.layout(0, position * height, width, (position + 1) * height);
            }
        }
        if (scroller.isFinished() && !dragging) {
            scrollTo(0, currentItem * height);
        }
    }

    @Override
    public void computeScroll() {
        // Each animation frame moves the scroll, reports the offset and asks for another frame.
        // Once the scroller is done, a settle is reported as idle.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            dispatchScrolled();
            postInvalidate();
        } else if (scrollState == SCROLL_STATE_SETTLING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private void dispatchScrolled() {
        // For example, height 800 and scrollY 1000 give position 1, an offset of 200 px and a
        // fraction of 0.25.
        int height = getHeight();
        if (listener != null && height > 0) {
            int y = getScrollY();
            int position = y / height;
            int offsetPixels = y - position * height;
            listener.onPageScrolled(position, offsetPixels / (float) height, offsetPixels);
        }
    }

    private void setScrollState(int state) {
        // Repeated requests for the same state are not reported.
        if (scrollState != state) {
            scrollState = state;
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
        }
    }

    /** Whether the current page can still scroll itself in the drag's direction. */
    private boolean pageCanScroll(float dy) {
        // Without a page view the pager treats the page as unable to scroll, so it may take the
        // drag.
        View page = pageView(currentItem);
        if (page == null) {
            return false;
        }
        // A drag downwards (dy > 0) asks the page to scroll up.
        int direction = dy > 0 ? -1 : 1;
        if (page instanceof ExtendedWebView) {
            return ((ExtendedWebView) page).canScrollVertical(direction);
        }
        return canScrollDeep(page, direction);
    }

    /**
     * Any visible descendant that can scroll in that direction counts, so a page containing a
     * scrollable list keeps the drag until the list reaches its end.
     */
    private static boolean canScrollDeep(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScrollDeep(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touching down during a settle stops the animation and takes the gesture at once,
                // so the page is held where it is.
                downY = lastY = ev.getY();
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // The pager takes over only after the slop is passed, the page cannot scroll that
                // way, and a page exists in the drag direction. lastY is reset so the scroll
                // starts from here rather than jumping by the slop distance.
                if (!dragging && Math.abs(dy) > touchSlop && !pageCanScroll(dy)) {
                    int count = adapter == null ? 0 : adapter.getCount();
                    boolean hasTarget = dy > 0 ? currentItem > 0 : currentItem < count - 1;
                    if (hasTarget) {
                        dragging = true;
                        lastY = ev.getY();
                        setScrollState(SCROLL_STATE_DRAGGING);
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no pages the pager does not consume touches.
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        // The tracker is created on first use and released when the gesture ends.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down keeps the rest of the gesture coming here.
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (dragging) {
                    // The scroll moves by the change since the last event and is kept between the
                    // first and last page. For example, 3 pages of height 800 allow 0 to 1600.
                    int maxY = (adapter.getCount() - 1) * getHeight();
                    int y = (int) (getScrollY() + lastY - ev.getY());
                    scrollTo(0, Math.max(0, Math.min(maxY, y)));
                    dispatchScrolled();
                }
                lastY = ev.getY();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (dragging) {
                    // A negative velocity (finger moving up) or an offset past a third of the
                    // height goes to the next page. For example, with height 900, current item 1
                    // and scrollY 1250, the offset is 350, which is more than 300, so the target
                    // is 2. setCurrentItem clamps a target past either end.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getYVelocity();
                    int height = Math.max(1, getHeight());
                    int offset = getScrollY() - currentItem * height;
                    int target = currentItem;
                    if (velocity < -minFlingVelocity || offset > height / 3) {
                        target = currentItem + 1;
                    } else if (velocity > minFlingVelocity || offset < -height / 3) {
                        target = currentItem - 1;
                    }
                    // Settles on the target page, or back on the current one.
                    setCurrentItem(target, true);
                }
                // The tracker is recycled and cleared on every up or cancel, so the next gesture
                // obtains a fresh one.
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            }
            default:
                return true;
        }
    }
}
