/*
 * Draws its drawable through one Matrix. normalizedScale is the zoom relative to the fitted size
 * stored in matchViewWidth and matchViewHeight, and 1 means fitted. The pinch detector is handled
 * inline. Drag, fling and double-tap logic live in helper objects that reach this view's private
 * state through the static accessors. Every zoom goes through scaleImage, which clamps the zoom
 * and then calls fixScaleTranslation to keep the image inside or centred in the view. Fitting
 * needs both a drawable and a view size, so it is retried whenever either one changes.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import unnamed.FlingRunnable2;
import unnamed.ZoomGestureListener;
import unnamed.ZoomState;
import unnamed.ZoomTouchListener;

/**
 * An ImageView the user can drag, pinch-zoom, fling and double-tap-zoom. Zoom 1 is the image
 * fitted into the view and centred. The touch listener (ZoomTouchListener) drives dragging; a
 * touch listener the caller sets is told of every event after it.
 */
public class ZoomImageView extends ImageView {
    /**
     * During a pinch the zoom may overshoot: below minScale down to 0.75 of it, and above maxScale
     * up to 1.25 of it. onScaleEnd then brings it back within the limits.
     */
    private static final float SUPER_MIN_MULTIPLIER = 0.75f;
    private static final float SUPER_MAX_MULTIPLIER = 1.25f;

    /** Told whenever the image moved or zoomed. */
    public interface OnMoveListener {
        void onMove();
    }

    private final Context context;
    private final Matrix matrix = new Matrix();
    /**
     * Scratch copy of the matrix entries. It is only current right after a matrix.getValues call,
     * and both this class and the helpers refill it before reading.
     */
    private final float[] values = new float[9];
    /**
     * ZOOM while a pinch is in progress, NONE once it ends; the helpers read and set it through
     * getState and setState.
     */
    private ZoomState state = ZoomState.NONE;
    /**
     * Multiplied by each scale step and reset to 1 by fitImageToView.
     */
    private float normalizedScale = 1.0f;
    private float minScale = 1.0f;
    private float maxScale = 3.0f;
    private int viewWidth;
    private int viewHeight;
    /**
     * Size of the drawable after fitting at zoom 1. Image size on screen is this times
     * normalizedScale.
     */
    private float matchViewWidth;
    private float matchViewHeight;
    /**
     * Stored and read only through setFling and getFling.
     */
    private FlingRunnable2 fling;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private GestureDetector.OnDoubleTapListener doubleTapListener;
    private OnTouchListener userTouchListener;
    private OnMoveListener moveListener;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                state = ZoomState.ZOOM;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The pinch scales around the fingers' focus point with overshoot allowed.
                scaleImage(ZoomImageView.this, detector.getScaleFactor(), detector.getFocusX(),
                        detector.getFocusY(), true);
                if (moveListener != null) {
                    moveListener.onMove();
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // For example, with maxScale 3 a pinch that ends at 3.5 (the limit is 3.75)
                // targets 3. It scales by 3/3.5, about 0.857, around the view centre, and applies
                // the matrix to the drawing.
                state = ZoomState.NONE;
                // A pinch beyond the limits springs back to the nearest one.
                float target = Math.max(minScale, Math.min(maxScale, normalizedScale));
                if (target != normalizedScale) {
                    scaleImage(ZoomImageView.this, target / normalizedScale, viewWidth / 2f, viewHeight / 2f, false);
                    setImageMatrix(matrix);
                }
            }
        });
        gestureDetector = new GestureDetector(context, new ZoomGestureListener(this, null));
        // MATRIX scale type makes the ImageView draw with the matrix set here instead of fitting
        // the drawable itself.
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
        // The internal listener is registered on the superclass directly, because the overridden
        // setOnTouchListener below only stores a caller's listener.
        super.setOnTouchListener(new ZoomTouchListener(this, null));
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // Stores the caller's listener instead of registering it, so the internal zoom listener
        // can never be replaced.
        userTouchListener = l;
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener l) {
        doubleTapListener = l;
    }

    public void setOnMoveListener(OnMoveListener l) {
        moveListener = l;
    }

    /**
     * Takes effect on the next scale step or on the spring back after a pinch.
     */
    public void setMaxZoom(float max) {
        maxScale = max;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Each way of setting an image refits it, which discards the current zoom and pan.
        super.setImageBitmap(bm);
        fitImageToView();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImageToView();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitImageToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The size is recorded before fitting because fitImageToView returns early while it is 0.
        viewWidth = w;
        viewHeight = h;
        fitImageToView();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Returns false when the image is narrower than the view, when it sits at its left edge (1
        // px tolerance) for a leftward check, or when its right edge is reached for a rightward
        // check. A horizontally scrolling parent can then take the swipe. For example, with view
        // 1000, image 2000 and x = -1000: 1000 + 1000 + 1 >= 2000, so it cannot scroll right.
        matrix.getValues(values);
        float x = values[Matrix.MTRANS_X];
        if (getImageWidth(this) < viewWidth) {
            return false;
        } else if (x >= -1 && direction < 0) {
            return false;
        } else if (Math.abs(x) + viewWidth + 1 >= getImageWidth(this) && direction > 0) {
            return false;
        }
        return true;
    }

    // ---- accessors for the gesture helpers ----

    public static ScaleGestureDetector getScaleDetector(ZoomImageView v) {
        // These static accessors give the gesture helpers direct access to this view's private
        // state. The matrix and values are returned as the live objects.
        return v.scaleDetector;
    }

    public static GestureDetector getGestureDetector(ZoomImageView v) {
        return v.gestureDetector;
    }

    public static ZoomState getState(ZoomImageView v) {
        return v.state;
    }

    public static void setState(ZoomImageView v, ZoomState state) {
        v.state = state;
    }

    public static FlingRunnable2 getFling(ZoomImageView v) {
        return v.fling;
    }

    public static void setFling(ZoomImageView v, FlingRunnable2 fling) {
        v.fling = fling;
    }

    public static Context getViewContext(ZoomImageView v) {
        return v.context;
    }

    public static Matrix getZoomMatrix(ZoomImageView v) {
        return v.matrix;
    }

    public static float[] getMatrixValues(ZoomImageView v) {
        return v.values;
    }

    public static int getViewWidth(ZoomImageView v) {
        return v.viewWidth;
    }

    public static int getViewHeight(ZoomImageView v) {
        return v.viewHeight;
    }

    public static float getImageWidth(ZoomImageView v) {
        // Current drawn width: for example, fitted width 800 at zoom 2 is 1600.
        return v.matchViewWidth * v.normalizedScale;
    }

    public static float getImageHeight(ZoomImageView v) {
        return v.matchViewHeight * v.normalizedScale;
    }

    public static float getCurrentZoom(ZoomImageView v) {
        return v.normalizedScale;
    }

    public static float getMinScale(ZoomImageView v) {
        return v.minScale;
    }

    public static float getMaxScale(ZoomImageView v) {
        return v.maxScale;
    }

    public static GestureDetector.OnDoubleTapListener getDoubleTapListener(ZoomImageView v) {
        return v.doubleTapListener;
    }

    public static OnTouchListener getUserTouchListener(ZoomImageView v) {
        return v.userTouchListener;
    }

    public static OnMoveListener getMoveListener(ZoomImageView v) {
        return v.moveListener;
    }

    public static void postAnimation(ZoomImageView v, Runnable r) {
        // Runs r on the next animation frame of this view.
        v.postOnAnimation(r);
    }

    /** A drag moves the image only along an axis where it is larger than the view. */
    public static float fixDragTranslation(ZoomImageView v, float delta, float viewSize, float contentSize) {
        // For example, content 500 in a view of 1000 yields 0, so a drag leaves that axis still.
        return contentSize <= viewSize ? 0 : delta;
    }

    /** Keeps the image from being dragged out of the view. */
    public static void fixTranslation(ZoomImageView v) {
        // Computes the correction for each axis with fixTrans and applies both in one
        // post-translate.
        v.matrix.getValues(v.values);
        float fixX = fixTrans(v.values[Matrix.MTRANS_X], v.viewWidth, getImageWidth(v));
        float fixY = fixTrans(v.values[Matrix.MTRANS_Y], v.viewHeight, getImageHeight(v));
        if (fixX != 0 || fixY != 0) {
            v.matrix.postTranslate(fixX, fixY);
        }
    }

    /** As fixTranslation, and centres an image narrower (or lower) than the view. */
    public static void fixScaleTranslation(ZoomImageView v) {
        // After the bounds are corrected, any axis smaller than the view is centred. For example,
        // view 1000 and image 600 give a translation of 200. The result is written back through
        // values and setValues.
        fixTranslation(v);
        v.matrix.getValues(v.values);
        if (getImageWidth(v) < v.viewWidth) {
            v.values[Matrix.MTRANS_X] = (v.viewWidth - getImageWidth(v)) / 2;
        }
        if (getImageHeight(v) < v.viewHeight) {
            v.values[Matrix.MTRANS_Y] = (v.viewHeight - getImageHeight(v)) / 2;
        }
        v.matrix.setValues(v.values);
    }

    /**
     * Returns how far trans must move to stay in range. When the content is larger, the allowed
     * range is [viewSize - contentSize, 0]; for example, view 1000 and content 1600 allow -600 to
     * 0, so -700 returns 100 and 50 returns -50. When the content is smaller, the range is [0,
     * viewSize - contentSize].
     */
    private static float fixTrans(float trans, float viewSize, float contentSize) {
        float minTrans;
        float maxTrans;
        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }
        if (trans < minTrans) {
            return minTrans - trans;
        }
        if (trans > maxTrans) {
            return maxTrans - trans;
        }
        return 0;
    }

    /**
     * Multiplies the zoom by deltaScale around (focusX, focusY), kept between the min and max
     * scale (a quarter beyond them when stretchToSuper, as during a pinch).
     */
    public static void scaleImage(ZoomImageView v, double deltaScale, float focusX, float focusY,
            boolean stretchToSuper) {
        // Example with min 1 and max 3 during a pinch, so the bounds are 0.75 to 3.75: zoom 3.5
        // times 1.2 is 4.2, which is clamped to 3.75. The applied factor is recomputed as
        // 3.75/3.5, about 1.071, so the matrix agrees with normalizedScale. The matrix is not
        // applied to the drawing here.
        float lower = v.minScale;
        float upper = v.maxScale;
        if (stretchToSuper) {
            lower *= SUPER_MIN_MULTIPLIER;
            upper *= SUPER_MAX_MULTIPLIER;
        }
        float orig = v.normalizedScale;
        v.normalizedScale *= deltaScale;
        if (v.normalizedScale > upper) {
            v.normalizedScale = upper;
            deltaScale = upper / orig;
        } else if (v.normalizedScale < lower) {
            v.normalizedScale = lower;
            deltaScale = lower / orig;
        }
        v.matrix.postScale((float) deltaScale, (float) deltaScale, focusX, focusY);
        fixScaleTranslation(v);
    }

    /** The point of the bitmap under the view point (x, y); clipped to the bitmap if asked. */
    public static PointF touchToBitmapPoint(ZoomImageView v, float x, float y, boolean clipToBitmap) {
        // Undoes the translation and scales from drawn size back to intrinsic size. For example,
        // with intrinsic width 400, drawn width 800 and translation -100, x = 300 maps to (300 +
        // 100) * 400 / 800 = 200. A zero drawn size gives 0 instead of a division by zero.
        v.matrix.getValues(v.values);
        float origW = v.intrinsicWidth();
        float origH = v.intrinsicHeight();
        float imageW = getImageWidth(v);
        float imageH = getImageHeight(v);
        float finalX = imageW == 0 ? 0 : (x - v.values[Matrix.MTRANS_X]) * origW / imageW;
        float finalY = imageH == 0 ? 0 : (y - v.values[Matrix.MTRANS_Y]) * origH / imageH;
        if (clipToBitmap) {
            finalX = Math.min(Math.max(finalX, 0), origW);
            finalY = Math.min(Math.max(finalY, 0), origH);
        }
        return new PointF(finalX, finalY);
    }

    /** The view point where the bitmap point (bx, by) is drawn. */
    public static PointF bitmapToTouchPoint(ZoomImageView v, float bx, float by) {
        // Inverse of touchToBitmapPoint: with the same numbers, bitmap x 200 maps to -100 + 800 *
        // 200 / 400 = 300.
        v.matrix.getValues(v.values);
        float origW = v.intrinsicWidth();
        float origH = v.intrinsicHeight();
        float x = v.values[Matrix.MTRANS_X] + (origW == 0 ? 0 : getImageWidth(v) * bx / origW);
        float y = v.values[Matrix.MTRANS_Y] + (origH == 0 ? 0 : getImageHeight(v) * by / origH);
        return new PointF(x, y);
    }

    private float intrinsicWidth() {
        // 0 without a drawable. A drawable with no intrinsic size reports a negative value, which
        // fitImageToView rejects.
        Drawable d = getDrawable();
        return d == null ? 0 : d.getIntrinsicWidth();
    }

    private float intrinsicHeight() {
        Drawable d = getDrawable();
        return d == null ? 0 : d.getIntrinsicHeight();
    }

    /** Fits the image inside the view, centred, at zoom 1. */
    private void fitImageToView() {
        // Returns until both the drawable and the view have a size, which is why both setImage*
        // and onSizeChanged call it. For example, a view of 1000x800 and an image of 500x500 give
        // scale min(2, 1.6) = 1.6, a fitted size of 800x800 and a translation of (100, 0).
        float w = intrinsicWidth();
        float h = intrinsicHeight();
        if (w <= 0 || h <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float scale = Math.min(viewWidth / w, viewHeight / h);
        matchViewWidth = w * scale;
        matchViewHeight = h * scale;
        normalizedScale = 1.0f;
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - matchViewWidth) / 2, (viewHeight - matchViewHeight) / 2);
        setImageMatrix(matrix);
    }
}
