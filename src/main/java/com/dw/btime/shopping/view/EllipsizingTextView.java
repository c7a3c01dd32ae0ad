/*
 * Cuts multi-line text to whole words with an ellipsis, using a strategy picked from the ellipsize
 * setting. The untruncated text is kept in mFullText. Anything that changes layout only marks the
 * view stale, and the cut is redone in onDraw just before drawing, when the measured width is
 * known. showText puts strategy output on screen under a flag, so onTextChanged does not take a
 * cut string as the new full text. Listeners are called only when the cut or whole state flips.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import unnamed.EllipsizeEndStrategy;
import unnamed.EllipsizeMiddleStrategy;
import unnamed.EllipsizeNoneStrategy;
import unnamed.EllipsizeStartStrategy;
import unnamed.EllipsizeStrategy;

/**
 * A TextView that ellipsizes multi-line text itself (whole words, at the end, start or middle as
 * android:ellipsize says; the end when unset) and tells its listeners whether the text shown is
 * cut. Without a max line count it cuts at the last fully visible line.
 */
public class EllipsizingTextView extends TextView {
    private static final String ELLIPSIS = "\u2026";
    /** Trailing punctuation and blanks dropped before the ellipsis is added. */
    private static final Pattern DEFAULT_END_PUNCTUATION = Pattern.compile("[\\.,\u2026;\\:\\s]*$", Pattern.DOTALL);

    /** Told when the shown text becomes cut or whole. */
    public interface EllipsizeListener {
        void ellipsizeStateChanged(boolean ellipsized);
    }

    /**
     * Listeners are called in the order added, on the thread that draws.
     */
    private final List<EllipsizeListener> mEllipsizeListeners = new ArrayList<EllipsizeListener>();
    private EllipsizeStrategy mStrategy;
    private boolean mIsEllipsized;
    /**
     * Set by every change that can alter the cut; cleared at the start of resetText so a failed
     * pass is not retried on every draw.
     */
    private boolean mIsStale;
    /**
     * True only during showText's own setText, which tells onTextChanged to leave mFullText alone.
     */
    private boolean mProgrammaticChange;
    /**
     * The text as last set by a caller, before any cutting.
     */
    private CharSequence mFullText;
    /**
     * Integer.MAX_VALUE stands for "no limit", meaning cut at the last fully visible line.
     */
    private int mMaxLines;
    private float mLineSpacingMult = 1.0f;
    private float mLineAddVertPad = 0.0f;
    private Pattern mEndPunctuationPattern = DEFAULT_END_PUNCTUATION;

    public EllipsizingTextView(Context context) {
        this(context, null);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int maxLines = super.getMaxLines();
        // A negative count from TextView is read as "no limit".
        mMaxLines = maxLines < 0 ? Integer.MAX_VALUE : maxLines;
        mLineSpacingMult = getLineSpacingMultiplier();
        mLineAddVertPad = getLineSpacingExtra();
        mEndPunctuationPattern = DEFAULT_END_PUNCTUATION;
        // Takes the text set from layout attributes as the first full text, so the first draw has
        // something to cut.
        mFullText = getText();
        mIsStale = true;
    }

    public static float getSpacingMult(EllipsizingTextView view) {
        return view.mLineSpacingMult;
    }

    public static float getSpacingAdd(EllipsizingTextView view) {
        return view.mLineAddVertPad;
    }

    public static int getMaxLineCount(EllipsizingTextView view) {
        return view.mMaxLines;
    }

    public static String getEllipsis() {
        return ELLIPSIS;
    }

    public static Pattern getTrimPattern(EllipsizingTextView view) {
        return view.mEndPunctuationPattern;
    }

    public void addEllipsizeListener(EllipsizeListener listener) {
        if (listener == null) {
            // Rejected here so the notifying loop never meets a null.
            throw new NullPointerException();
        }
        mEllipsizeListeners.add(listener);
    }

    public void removeEllipsizeListener(EllipsizeListener listener) {
        mEllipsizeListeners.remove(listener);
    }

    public boolean isEllipsized() {
        return mIsEllipsized;
    }

    /** True when no max line count is set, so the text is cut at the last fully visible line. */
    public boolean ellipsizingLastFullyVisibleLine() {
        return mMaxLines == Integer.MAX_VALUE;
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        mMaxLines = maxLines;
        // Marks the view stale before the full text is restored below.
        mIsStale = true;
        // Measure the whole text again; it is cut anew when drawn.
        showText(mFullText);
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        mLineAddVertPad = add;
        mLineSpacingMult = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // The view cuts the text itself; TextView's own single-line ellipsizing stays off.
        mStrategy = createStrategy(where);
        mIsStale = true;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        // When the change comes from showText, the text shown differs from mFullText but is left
        // there.
        super.onTextChanged(text, start, before, after);
        if (!mProgrammaticChange) {
            mFullText = text;
            mIsStale = true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mIsStale = true;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        mIsStale = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The cut is deferred to drawing, so several changes in a row cost a single pass.
        if (mIsStale) {
            resetText();
        }
        super.onDraw(canvas);
    }

    /** Shows text without taking it as the new full text. */
    private void showText(CharSequence text) {
        // Null and text equal to what is shown are skipped, saving a setText that would request
        // another layout.
        if (text == null || TextUtils.equals(text, getText())) {
            return;
        }
        mProgrammaticChange = true;
        try {
            // The finally block clears the flag even if setText throws, so later caller edits are
            // still recorded.
            setText(text);
        } finally {
            mProgrammaticChange = false;
        }
    }

    private EllipsizeStrategy createStrategy(TextUtils.TruncateAt where) {
        if (where == TextUtils.TruncateAt.START) {
            // The second argument passed to every strategy is always null here.
            return new EllipsizeStartStrategy(this, null);
        } else if (where == TextUtils.TruncateAt.MIDDLE) {
            return new EllipsizeMiddleStrategy(this, null);
        } else if (where == TextUtils.TruncateAt.MARQUEE) {
            // Marquee gets a strategy named for no ellipsizing instead of TextView's scrolling
            // marquee.
            return new EllipsizeNoneStrategy(this, null);
        }
        return new EllipsizeEndStrategy(this, null);
    }

    private void resetText() {
        mIsStale = false;
        // A null full text is treated as empty.
        CharSequence fullText = mFullText == null ? "" : mFullText;
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // Without a width or with an explicit limit of zero or less, the text on screen and the
        // ellipsized state are left as they are.
        if (width <= 0 || (!ellipsizingLastFullyVisibleLine() && mMaxLines <= 0)) {
            return;
        }
        // Falls back to cutting at the end when setEllipsize was never called.
        if (mStrategy == null) {
            mStrategy = createStrategy(TextUtils.TruncateAt.END);
        }
        boolean ellipsized = !mStrategy.fitsInLines(fullText);
        // The full text goes to showText unchanged when it fits, which also restores it after an
        // earlier cut.
        CharSequence workingText = ellipsized ? mStrategy.ellipsizeIfNeeded(fullText) : fullText;
        showText(workingText);
        if (ellipsized != mIsEllipsized) {
            mIsEllipsized = ellipsized;
            for (EllipsizeListener listener : mEllipsizeListeners) {
                listener.ellipsizeStateChanged(ellipsized);
            }
        }
    }
}
