/*
 * Shrinks the text size so the whole text fits the view's measured inner area and line limit. The
 * size set through setTextSize is kept as the ceiling, and the minimum defaults to 8sp. Size,
 * text, line-limit and minimum changes all funnel into adjustTextSize. That method binary-searches
 * whole pixel sizes with the TextSizeChecker built on this view and applies the winner through the
 * superclass setter. The static accessors hand the view's working objects and settings to callers.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import unnamed.TextSizeCheck;
import unnamed.TextSizeChecker;

/**
 * A TextView whose text size shrinks (down to a minimum) so that the whole text fits in the view
 * and its line limit. The size set on the view is the largest it uses.
 */
public class AutoResizeTextView extends TextView {
    /**
     * Marker for "no line limit", stored in place of a negative count or Integer.MAX_VALUE.
     */
    private static final int NO_LINE_LIMIT = -1;

    /**
     * Returned by reference from getTextRect, so whoever holds it shares this one instance with
     * the view.
     */
    private final RectF mTextRect = new RectF();
    /**
     * Only right and bottom are ever set; left and top stay 0, so the rectangle spans the inner
     * width and height from the origin.
     */
    private final RectF mAvailableSpace = new RectF();
    private final TextSizeCheck mSizeChecker = new TextSizeChecker(this);
    private TextPaint mPaint;
    /**
     * Upper bound of the search, in pixels.
     */
    private float mMaxTextSize;
    /**
     * Lower bound of the search, in pixels; its fraction is dropped when the search starts.
     */
    private float mMinTextSize;
    private float mSpacingMult = 1.0f;
    private float mSpacingAdd = 0.0f;
    private int mWidthLimit;
    private int mMaxLines = NO_LINE_LIMIT;
    /**
     * Stays false while the superclass constructor runs. That constructor can call the overridden
     * setters and onTextChanged before this class's fields exist, and adjustTextSize returns at
     * once until this flag is set.
     */
    private boolean mInitialized;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A separate paint copied from the view's own, so measuring at trial sizes does not change
        // the paint used for drawing.
        mPaint = new TextPaint(getPaint());
        // The size from the layout or style becomes the ceiling.
        mMaxTextSize = getTextSize();
        mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8,
                context.getResources().getDisplayMetrics());
        mSpacingMult = getLineSpacingMultiplier();
        mSpacingAdd = getLineSpacingExtra();
        int maxLines = super.getMaxLines();
        // TextView reports "no limit" as Integer.MAX_VALUE, and both that and a negative value
        // collapse to NO_LINE_LIMIT.
        mMaxLines = maxLines < 0 || maxLines == Integer.MAX_VALUE ? NO_LINE_LIMIT : maxLines;
        mInitialized = true;
    }

    public static TextPaint getTextPaint(AutoResizeTextView view) {
        return view.mPaint;
    }

    public static int getMaxLineCount(AutoResizeTextView view) {
        return view.mMaxLines;
    }

    public static RectF getTextRect(AutoResizeTextView view) {
        return view.mTextRect;
    }

    public static int getWidthLimit(AutoResizeTextView view) {
        return view.mWidthLimit;
    }

    public static float getSpacingMult(AutoResizeTextView view) {
        return view.mSpacingMult;
    }

    public static float getSpacingAdd(AutoResizeTextView view) {
        return view.mSpacingAdd;
    }

    @Override
    public void setTextSize(float size) {
        // A bare size is taken as sp, like TextView's one-argument setter, and converted to pixels
        // for the ceiling.
        mMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        adjustTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        mMaxTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        adjustTextSize();
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        mMaxLines = maxLines;
        adjustTextSize();
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();
        mMaxLines = 1;
        adjustTextSize();
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        // Turning single line off lifts the limit entirely instead of restoring an earlier count.
        mMaxLines = singleLine ? 1 : NO_LINE_LIMIT;
        adjustTextSize();
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        mSpacingMult = mult;
        mSpacingAdd = add;
    }

    public void setMinTextSize(float minTextSize) {
        mMinTextSize = minTextSize;
        adjustTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        adjustTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips the search when the same size is reported again.
        if (w != oldw || h != oldh) {
            adjustTextSize();
        }
    }

    private void adjustTextSize() {
        if (!mInitialized) {
            return;
        }
        // Inner height and width exclude compound padding, so drawables beside the text shrink the
        // space too.
        int heightLimit = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
        mWidthLimit = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Before the first measure both sizes are 0, so nothing is applied until a later call
        // after layout.
        if (mWidthLimit <= 0 || heightLimit <= 0) {
            return;
        }
        mAvailableSpace.right = mWidthLimit;
        mAvailableSpace.bottom = heightLimit;
        // Goes to the superclass setter in pixels, bypassing the overrides, so mMaxTextSize stays
        // the ceiling and the call does not loop back here.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, findFittingSize((int) mMinTextSize, (int) mMaxTextSize));
    }

    /** The largest size in [low, high] whose text fits the available space (low when none fits). */
    private int findFittingSize(int low, int high) {
        // Starts at low, so low is returned even when no size fits.
        int best = low;
        int lo = low;
        int hi = high;
        while (lo <= hi) {
            // Unsigned shift halves the sum even if it exceeds int range.
            int mid = (lo + hi) >>> 1;
            // A negative result is taken as fitting, which moves the search to larger sizes. For
            // example, with low 8 and high 20, where 15 fits but 16 does not: 14 fits (lo 15), 17
            // fails (hi 16), 15 fits (lo 16), and 16 fails (hi 15), which returns 15.
            if (mSizeChecker.checkFit(mid, mAvailableSpace) < 0) {
                best = mid;
                lo = mid + 1;
            } else {
                hi = mid - 1;
            }
        }
        return best;
    }
}
