/*
 * Animates a float point from a start by a delta over a duration with a slowing curve, and is
 * driven by polling. startScroll records the start time on the animation clock. Each
 * computeScrollOffset call works out the position from that clock, not from the previous call, and
 * only the x position has a getter.
 */
package com.dw.btime.shopping.mediapicker;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * A scroller over float positions: moves from a start point by a distance in a given time,
 * slowing down towards the end.
 */
public class FloatScroller {
    private final Interpolator mInterpolator = new DecelerateInterpolator();
    private float mStartX;
    private float mStartY;
    private float mDeltaX;
    private float mDeltaY;
    private float mCurrX;
    private float mCurrY;
    private long mStartTime;
    private int mDuration;
    private boolean mFinished = true;

    public FloatScroller(Context context) {
    }

    public void startScroll(float startX, float startY, float dx, float dy, int duration) {
        mStartX = startX;
        mStartY = startY;
        mDeltaX = dx;
        mDeltaY = dy;
        mCurrX = startX;
        mCurrY = startY;
        // Clamped to at least 1 ms so the fraction below never divides by zero; a duration of 0
        // finishes on the first poll.
        mDuration = Math.max(1, duration);
        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        mFinished = false;
    }

    /** Moves to the point for the current time; false once the scroll has ended. */
    public boolean computeScrollOffset() {
        if (mFinished) {
            return false;
        }
        long elapsed = AnimationUtils.currentAnimationTimeMillis() - mStartTime;
        if (elapsed >= mDuration) {
            mCurrX = mStartX + mDeltaX;
            mCurrY = mStartY + mDeltaY;
            mFinished = true;
            // the end point is reported once before the scroll counts as finished
            return true;
        }
        // For example, halfway through, the default DecelerateInterpolator gives 1-(1-0.5)^2 =
        // 0.75 of the delta.
        float t = mInterpolator.getInterpolation(elapsed / (float) mDuration);
        mCurrX = mStartX + mDeltaX * t;
        mCurrY = mStartY + mDeltaY * t;
        return true;
    }

    public float getCurrX() {
        return mCurrX;
    }
}
