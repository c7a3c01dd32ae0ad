/*
 * Turns gestures on a LargeView into paging, dragging, tap and zoom actions. Every handler except
 * onDoubleTap returns false while LargeView.isViewReady is false. A fling snaps to a neighbouring
 * page through animateToIndex. A scroll moves the view horizontally and tracks how far the drag
 * goes past the maximum scroll as a pull distance. A single tap reports the current index and
 * whether it hit the centred error bitmap, and a double tap zooms at the touch point.
 */
package unnamed;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dw.btime.shopping.view.LargeView;
import com.dw.btime.shopping.view.LargeView.MediaItem;

public class LargeViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final LargeView view;

    private LargeViewGestureListener(LargeView largeView) {
        view = largeView;
    }

    public LargeViewGestureListener(LargeView largeView, LargeViewGestureListener marker) {
        this(largeView);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (!LargeView.isViewReady(view)) {
            return false;
        }
        // With no scroller or a finished one the gesture is claimed; a running animation is
        // stopped and false returned, so a touch during a fling halts it.
        if (LargeView.getScroller(view) == null || LargeView.getScroller(view).isFinished()) {
            return true;
        }
        LargeView.getScroller(view).abortAnimation();
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!LargeView.isViewReady(view)) {
            return false;
        }
        // Velocity is clamped to plus or minus 2500, which caps the speed handed to
        // animateToIndex.
        if (velocityX > 2500.0f) {
            velocityX = 2500.0f;
        } else if (velocityX < -2500.0f) {
            velocityX = -2500.0f;
        }
        int snapWidth = LargeView.getItemWidth(view) + LargeView.getItemSpacing(view);
        // Rounds the scroll position to the nearest page: with snapWidth 500 and scrollX 1300,
        // (1300 + 250) / 500 = 3.
        int targetIndex = (view.getScrollX() + (snapWidth / 2)) / snapWidth;
        float scrollFraction = ((float) view.getScrollX()) / ((float) snapWidth);
        // A rightward fling faster than 600 goes toward a lower index, and only when the current
        // index is above 0.
        if (velocityX > 600.0f && LargeView.getCurrentIndex(view) > 0) {
            int neighborIndex;
            // Example: scrollX 1300 and snapWidth 500 give a fraction of 2.6, below the rounded 3,
            // so with current index 3 the neighbour is 2 and min(3, 2) = 2 is the target.
            if (scrollFraction < ((float) targetIndex)) {
                neighborIndex = LargeView.getCurrentIndex(view) - 1;
            } else {
                neighborIndex = LargeView.getCurrentIndex(view);
            }
            LargeView.animateToIndex(view, Math.min(targetIndex, neighborIndex), velocityX);
            return true;
        } else if (!(velocityX < -600.0f) || LargeView.getCurrentIndex(view) >= LargeView.getPhotoCount2(view) - 1) {
            return false;
        } else {
            int neighborIndex;
            // Mirror of the rightward case: max keeps the target at or above the rounded page.
            if (scrollFraction > ((float) targetIndex)) {
                neighborIndex = LargeView.getCurrentIndex(view) + 1;
            } else {
                neighborIndex = LargeView.getCurrentIndex(view);
            }
            LargeView.animateToIndex(view, Math.max(targetIndex, neighborIndex), velocityX);
            return true;
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!LargeView.isViewReady(view)) {
            return false;
        }
        // When touch is not allowed the scroll is still consumed but the view does not move.
        if (LargeView.isTouchAllowed(view)) {
            // At or past the maximum scroll the drag distance accumulates as pull distance; any
            // scroll below it resets the pull to 0.
            if (view.getScrollX() >= LargeView.getMaxScrollX(view)) {
                LargeView.setPullDistance(view, LargeView.getPullDistance(view) + distanceX);
            } else {
                LargeView.setPullDistance(view, 0.0f);
            }
            view.scrollBy((int) distanceX, 0);
            view.invalidate();
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (!LargeView.isViewReady(view)) {
            return false;
        }
        boolean overlayClicked = false;
        // The hit test runs only for a current item of type 1 when an error bitmap exists;
        // otherwise overlayClicked stays false.
        if (LargeView.getCurrentIndex(view) >= 0 && LargeView.getCurrentIndex(view) < LargeView.getMediaItems(view).size() && ((LargeView.MediaItem) LargeView.getMediaItems(view).get(LargeView.getCurrentIndex(view))).type == 1 && LargeView.getErrorBitmap(view) != null) {
            int bw = LargeView.getErrorBitmap(view).getWidth();
            int bh = LargeView.getErrorBitmap(view).getHeight();
            // The bitmap is centred in its page, shifted by the page's left edge minus scrollX:
            // index 2, stride 520, scrollX 1040, item width 480 and bitmap width 80 give 1040 -
            // 1040 + 200 = 200.
            int bx2 = ((LargeView.getCurrentIndex(view) * LargeView.getPageStride(view)) - view.getScrollX()) + ((LargeView.getItemWidth(view) - bw) / 2);
            int by2 = (LargeView.getItemHeight(view) - bh) / 2;
            overlayClicked = new Rect(bx2, by2, bx2 + bw, by2 + bh).contains((int) e.getX(), (int) e.getY());
        }
        // The listener gets every confirmed tap, whether or not the overlay test ran.
        LargeView.getListener(view).onClick(LargeView.getCurrentIndex(view), overlayClicked);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        LargeView.zoomAt(view, e);
        return true;
    }
}
