/*
 * Handles taps, long presses, flings and double taps for a ZoomImageView, deferring to its
 * optional double-tap listener where one is set. A fling cancels any running fling and posts a new
 * FlingRunnable2 with the gesture's velocity. A double tap while the view is in NONE state
 * animates the zoom to the other end of the min to max range, around the tap point.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dw.btime.shopping.view.ZoomImageView;

public class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener{
    final ZoomImageView view;

    private ZoomGestureListener(ZoomImageView view) {
        this.view = view;
    }

    public ZoomGestureListener(ZoomImageView view, ZoomGestureListener zoomGestureListener) {
        this(view);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // With no double-tap listener, a confirmed single tap becomes the view's regular click.
        return ZoomImageView.getDoubleTapListener(this.view) != null ? ZoomImageView.getDoubleTapListener(this.view).onSingleTapConfirmed(e) : this.view.performClick();
    }

    @Override
    public void onLongPress(MotionEvent e) {
        this.view.performLongClick();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (ZoomImageView.getFling(this.view) != null) {
            ZoomImageView.getFling(this.view).cancel();
        }
        ZoomImageView.setFling(this.view, new FlingRunnable2(this.view,(int) velocityX,(int) velocityY));
        ZoomImageView.postAnimation(this.view, (Runnable) ZoomImageView.getFling(this.view));
        // The fling is posted before returning the default SimpleOnGestureListener result, so it
        // runs whatever that result is.
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        boolean blretVal = false;
        if (ZoomImageView.getDoubleTapListener(this.view) != null) {
            blretVal = ZoomImageView.getDoubleTapListener(this.view).onDoubleTap(e);
        }
        // toggle between the minimum and maximum zoom
        if (ZoomImageView.getState(this.view) == ZoomState.NONE) {
            // Example: with min 1 and max 3, a zoom of exactly 1 targets 3, and any other zoom,
            // even 2, targets 1.
            float targetZoom = ZoomImageView.getCurrentZoom(this.view) == ZoomImageView.getMinScale(this.view) ? ZoomImageView.getMaxScale(this.view) : ZoomImageView.getMinScale(this.view);
            ZoomAnimation2 zoomAnimation2 = new ZoomAnimation2(this.view, targetZoom, e.getX(), e.getY(),false);
            ZoomImageView.postAnimation(this.view, zoomAnimation2);
            blretVal = true;
        }
        // True if the listener consumed the double tap or an animation was posted.
        return blretVal;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return ZoomImageView.getDoubleTapListener(this.view) != null ? ZoomImageView.getDoubleTapListener(this.view).onDoubleTapEvent(e) : false;
    }
}
