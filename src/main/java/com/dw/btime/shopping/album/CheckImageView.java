/*
 * Draws a check icon in the top-right corner of an ImageView and sends touches to a
 * GestureDetector when checking is enabled. The check state lives in the checked field: setChecked
 * redraws only when the value changes, and onDraw reads it to choose the checked or unchecked
 * drawable. The static getters expose private state to code outside the class, such as the gesture
 * listener built in initialize, which is given this view. setChecked never calls the stored
 * listener; the listener is only kept here and handed out through getListener.
 */
package com.dw.btime.shopping.album;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dw.btime.shopping.R;

import unnamed.CheckImageGestureListener;

public class CheckImageView extends ImageView {
    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;
    private int margin;
    private GestureDetector gestureDetector;
    private boolean checkable;
    private boolean checked;
    /**
     * Reused on every draw rather than allocated each time, and exposed through getDrawBounds, so
     * it holds the icon rectangle from the most recent checkable draw.
     */
    private final Rect drawBounds = new Rect();
    private CheckImageView.OnCheckedChangeListener onCheckedChangeListener;

    public static Drawable getCheckedDrawable(CheckImageView view) {
        return view.checkedDrawable;
    }

    public static Drawable getUncheckedDrawable(CheckImageView view) {
        return view.uncheckedDrawable;
    }

    public static int getMargin(CheckImageView view) {
        return view.margin;
    }

    public static Rect getDrawBounds(CheckImageView view) {
        return view.drawBounds;
    }

    public static boolean getChecked(CheckImageView view) {
        return view.checked;
    }

    public static CheckImageView.OnCheckedChangeListener getListener(CheckImageView view) {
        return view.onCheckedChangeListener;
    }

    public CheckImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public CheckImageView(Context context) {
        super(context);
        initialize(context);
    }

    private void initialize(Context context) {
        checkedDrawable = getResources().getDrawable(R.drawable.ic_photo_check);
        uncheckedDrawable = getResources().getDrawable(R.drawable.img_photo_check);
        margin = getResources().getDimensionPixelSize(R.dimen.checked_drawable_margin);
        gestureDetector = new GestureDetector(context, new CheckImageGestureListener(this, null));
        // Views start non-checkable, so touch and drawing behave like a plain ImageView until
        // setCheckable(true) is called.
        checkable = false;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnCheckedChangeListener(CheckImageView.OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When checkable, every touch goes to the gesture detector and ImageView's own touch
        // handling is skipped.
        if (!checkable) {
            return super.onTouchEvent(event);
        }
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!checkable) {
            return;
        }
        Drawable drawable = checked ? checkedDrawable : uncheckedDrawable;

        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Places the icon against the right padding and below the top padding, inset by margin on
        // both. With a 200 px wide view, right padding 4, a 40 px icon and margin 8, left is 200 -
        // 4 - 40 - 8 = 148.
        int left = getWidth() - paddingRight - width - margin;
        int top = paddingTop + margin;
        drawBounds.set(left, top, left + width, top + height);
        drawable.setBounds(drawBounds);
        drawable.draw(canvas);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckImageView view, boolean checked);
    }
}
