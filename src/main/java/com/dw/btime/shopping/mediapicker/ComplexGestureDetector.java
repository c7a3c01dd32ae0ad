/*
 * Passes every touch event through one state machine that tells a one-finger drag, a two-finger
 * pinch-and-pan and plain taps apart, and reports each of them to a Listener. Taps go to the
 * platform GestureDetector only while the current gesture has no drag and no pinch, so a finished
 * pinch is never read as a tap. A VelocityTracker lives from the first event until ACTION_UP or
 * ACTION_CANCEL and gives the fling speed when a drag ends. The caller must pass every event of a
 * gesture in order, starting with ACTION_DOWN.
 */
package com.dw.btime.shopping.mediapicker;

import android.content.Context;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Tells taps, double taps, one-finger drags and two-finger pinches apart for the picker's large
 * view.
 */
public class ComplexGestureDetector {

    public interface Listener {
        void onSingleTap();

        void onDoubleTap(float x, float y);

        boolean onDrag(float distanceX, float distanceY);

        void onDragEnd(float velocityX, float velocityY, boolean moved);

        boolean onMultiTouchBegin(Point p1, Point p2);

        /** scale is the change of the fingers' distance since the last move, as a factor. */
        boolean onMultiTouchMove(Point p1, Point p2, double scale, double sin, float tx, float ty);

        void onMultiTouchEnd(Point p1, Point p2);
    }

    private final Listener mListener;
    private final GestureDetector mTapDetector;
    private final int mTouchSlop;
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;
    private boolean mDragging;
    private boolean mMulti;
    /**
     * Set once a pinch has ended and cleared only on the next ACTION_DOWN. While it is set, the
     * one finger still down neither drags nor taps until all fingers lift.
     */
    private boolean mMultiDone;
    /**
     * The finger distance and midpoint at the previous pinch event; they are the bases for the
     * scale factor and the pan deltas.
     */
    private double mLastDistance;
    private float mLastMidX;
    private float mLastMidY;

    public ComplexGestureDetector(Context context, Listener listener) {
        mListener = listener;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                mListener.onSingleTap();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mListener.onDoubleTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        if (!mDragging && !mMulti && !mMultiDone) {
            mTapDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mDragging = false;
                mMulti = false;
                mMultiDone = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third finger during a pinch is ignored.
                // A running drag is closed first with zero velocity, so the listener never sees a
                // drag and a pinch at once. If onMultiTouchBegin returns false, mMulti stays false
                // and later moves are handled as a one-finger drag.
                if (event.getPointerCount() == 2 && !mMulti) {
                    if (mDragging) {
                        mDragging = false;
                        mListener.onDragEnd(0, 0, true);
                    }
                    mMulti = mListener.onMultiTouchBegin(point(event, 0), point(event, 1));
                    mLastDistance = distance(event);
                    mLastMidX = (event.getX(0) + event.getX(1)) / 2f;
                    mLastMidY = (event.getY(0) + event.getY(1)) / 2f;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMulti && event.getPointerCount() >= 2) {
                    double d = distance(event);
                    float midX = (event.getX(0) + event.getX(1)) / 2f;
                    float midY = (event.getY(0) + event.getY(1)) / 2f;
                    // Distances of 10 pixels or less are skipped so that a near-zero divisor
                    // cannot give a huge scale. For example, fingers moving from 200 to 220 pixels
                    // apart report scale 1.1. The bases are still updated, and the rotation
                    // argument is always 0.
                    if (mLastDistance > 10 && d > 10) {
                        mListener.onMultiTouchMove(point(event, 0), point(event, 1), d / mLastDistance, 0,
                                midX - mLastMidX, midY - mLastMidY);
                    }
                    mLastDistance = d;
                    mLastMidX = midX;
                    mLastMidY = midY;
                } else if (!mMulti && !mMultiDone) {
                    float x = event.getX();
                    float y = event.getY();
                    // A drag starts only once the finger has moved more than the touch slop from
                    // the down point on either axis. The first delta then covers the whole
                    // distance from the down point, because mLastX and mLastY still hold it.
                    if (!mDragging && (Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop)) {
                        mDragging = true;
                    }
                    if (mDragging) {
                        // Deltas are last minus current, so moving the finger 5 px to the right
                        // gives distanceX -5.
                        mListener.onDrag(mLastX - x, mLastY - y);
                        mLastX = x;
                        mLastY = y;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the pinch. Both points are read while the lifting
                // pointer is still in the event, so the lifting finger is included.
                if (mMulti) {
                    mMulti = false;
                    mMultiDone = true;
                    mListener.onMultiTouchEnd(point(event, 0), point(event, 1));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // The 1000 ms unit gives velocities in pixels per second.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    mListener.onDragEnd(mVelocityTracker.getXVelocity(), mVelocityTracker.getYVelocity(), true);
                }
                mDragging = false;
                mMulti = false;
                // The tracker is recycled here and obtained again on the next event, so each
                // gesture gets its own tracker.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            default:
                break;
        }
        // Always claims the event so that the rest of the gesture keeps arriving.
        return true;
    }

    /**
     * Coordinates are cut to whole pixels by the int cast.
     */
    private static Point point(MotionEvent e, int i) {
        return new Point((int) e.getX(i), (int) e.getY(i));
    }

    private static double distance(MotionEvent e) {
        float dx = e.getX(0) - e.getX(1);
        float dy = e.getY(0) - e.getY(1);
        return Math.sqrt(dx * dx + dy * dy);
    }
}
