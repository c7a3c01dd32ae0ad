/*
 * Holds a single progress number and paints it as a two-colour bar: the reached part from the left
 * edge and the unreached track after it. Both setters keep the value at zero or above and redraw.
 * There is no upper limit, so drawing clamps at 100 instead.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dw.btime.shopping.R;

/**
 * A thin loading bar over a web page. The owner drives it: real page progress through
 * setProgress, and small automatic steps through increaseAuto. The value may pass 100 (the
 * owner hides the bar at 110); the bar is drawn full from 100 on.
 */
public class WebViewProgressBar extends View {

    /**
     * Never negative. It may exceed 100 through either setter.
     */
    private int mProgress = 0;
    private final Paint mPaint = new Paint();
    private final Paint mTrackPaint = new Paint();

    public WebViewProgressBar(Context context) {
        super(context);
        init();
    }

    public WebViewProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebViewProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPaint.setColor(getResources().getColor(R.color.webview_progress_reachedbar_color));
        mPaint.setStyle(Paint.Style.FILL);
        mTrackPaint.setColor(getResources().getColor(R.color.webview_progress_unreachedbar_color));
        mTrackPaint.setStyle(Paint.Style.FILL);
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        // Negative values become 0.
        mProgress = Math.max(progress, 0);
        invalidate();
    }

    /** Adds step to the progress. */
    public void increaseAuto(int step) {
        // A negative step can lower the value; the result is kept at 0 or more.
        mProgress += step;
        if (mProgress < 0) {
            mProgress = 0;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, width 400 with progress 50 gives right = 200: the track is drawn from 200
        // to 400 and the reached colour from 0 to 200. Progress 110 is shown as 100, so right =
        // 400 and no track is drawn.
        int shown = Math.min(mProgress, 100);
        int right = getWidth() * shown / 100;
        if (right < getWidth()) {
            canvas.drawRect(right, 0, getWidth(), getHeight(), mTrackPaint);
        }
        if (right > 0) {
            canvas.drawRect(0, 0, right, getHeight(), mPaint);
        }
    }
}
