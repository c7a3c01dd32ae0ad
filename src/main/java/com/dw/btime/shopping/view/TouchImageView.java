/*
 * Displays a drawable through a single matrix that touch gestures pan and zoom. mNormalizedScale
 * is the zoom relative to a base size (mMatchViewWidth/Height), and the on-screen image size is
 * that base size times the zoom. onTouchEvent feeds every event to a scale detector and a gesture
 * detector, then handles dragging itself. The listener, fling and bitmap helper classes reach the
 * view's state through static accessors and call scaleImage, fixTrans and fixScaleTrans. After
 * every change the matrix is corrected so the image cannot leave the view, and is then pushed back
 * with setImageMatrix.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import unnamed.CustomBitmapRunnable;
import unnamed.FlingRunnable;
import unnamed.GestureListener;
import unnamed.GestureMode;
import unnamed.TouchImageScaleListener;

/**
 * An ImageView the user can drag, pinch-zoom, fling and double-tap-zoom. Zoom 1 is the image as
 * first placed: fitted into the view, or placed by setImageCustomMatrix. setOperatable(false)
 * leaves touches to the parent.
 */
public class TouchImageView extends ImageView {
    /**
     * A pinch may overshoot the zoom limits by these factors. With limits 1 and 3, it can go from
     * 0.75 to 3.75.
     */
    private static final float SUPER_MIN_MULTIPLIER = 0.75f;
    private static final float SUPER_MAX_MULTIPLIER = 1.25f;

    /** Told of a single tap on the image. */
    public interface OnImgSingleTapUpListener {
        void onImgTapUp();
    }

    private final Context mContext;
    private final Matrix mMatrix = new Matrix();
    private final Matrix mPrevMatrix = new Matrix();
    /**
     * Scratch buffer for matrix values, shared with the helper classes. Whoever reads it must call
     * getValues first, because another call may have overwritten it.
     */
    private final float[] mValues = new float[9];
    private final PointF mLast = new PointF();
    /**
     * Drag moves are applied only while this state is DRAG. A touch-down in NONE, DRAG or FLING
     * sets DRAG, and up or cancel returns it to NONE.
     */
    private GestureMode mState = GestureMode.NONE;
    private float mNormalizedScale = 1.0f;
    private float mMinScale = 1.0f;
    private float mMaxScale = 3.0f;
    private int mViewWidth;
    private int mViewHeight;
    /** Size of the image on screen at zoom 1. */
    private float mMatchViewWidth;
    private float mMatchViewHeight;
    /**
     * True once setImageCustomMatrix was given a matrix. From then on, fitImageToView does
     * nothing, and size changes only recompute the base size.
     */
    private boolean mCustomMatrix;
    private boolean mOperatable = true;
    private FlingRunnable mFling;
    private OnImgSingleTapUpListener mImgTapListener;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // Both detectors are created before setImageMatrix, so gestures always act on mMatrix, the
        // matrix the view draws with.
        mScaleDetector = new ScaleGestureDetector(context, new TouchImageScaleListener(this, null));
        mGestureDetector = new GestureDetector(context, new GestureListener(this, null));
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(mMatrix);
    }

    // ---- accessors for the gesture helpers ----

    public static void setState(TouchImageView view, GestureMode state) {
        view.mState = state;
    }

    public static GestureMode getState(TouchImageView view) {
        return view.mState;
    }

    public static Context getViewContext(TouchImageView view) {
        return view.mContext;
    }

    public static Matrix getTouchMatrix(TouchImageView view) {
        return view.mMatrix;
    }

    public static float[] getMatrixValues(TouchImageView view) {
        return view.mValues;
    }

    /**
     * The current on-screen width, which is the base width times the zoom. Every clamp and
     * coordinate conversion depends on it.
     */
    public static float getImageWidth(TouchImageView view) {
        return view.mMatchViewWidth * view.mNormalizedScale;
    }

    public static float getImageHeight(TouchImageView view) {
        return view.mMatchViewHeight * view.mNormalizedScale;
    }

    public static int getViewWidth(TouchImageView view) {
        return view.mViewWidth;
    }

    public static int getViewHeight(TouchImageView view) {
        return view.mViewHeight;
    }

    public static float getCurrentZoom(TouchImageView view) {
        return view.mNormalizedScale;
    }

    /** The zoom a double tap toggles from. */
    public static float getMinZoom(TouchImageView view) {
        return view.mMinScale;
    }

    /** The zoom a double tap toggles to. */
    public static float getMaxZoom(TouchImageView view) {
        return view.mMaxScale;
    }

    /** The least zoom a pinch settles at. */
    public static float getMinScale(TouchImageView view) {
        return view.mMinScale;
    }

    /** The greatest zoom a pinch settles at. */
    public static float getMaxScale(TouchImageView view) {
        return view.mMaxScale;
    }

    public static FlingRunnable getFling(TouchImageView view) {
        return view.mFling;
    }

    public static void setFling(TouchImageView view, FlingRunnable fling) {
        view.mFling = fling;
    }

    public static OnImgSingleTapUpListener getImgTapListener(TouchImageView view) {
        return view.mImgTapListener;
    }

    public static void onCompatPostOnAnimation(TouchImageView view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }

    public static void postAnimation(TouchImageView view, Runnable runnable) {
        view.post(runnable);
    }

    public static void fixTranslation(TouchImageView view) {
        view.fixTrans();
    }

    public static void fixScaleTranslation(TouchImageView view) {
        view.fixScaleTrans();
    }

    /**
     * Multiplies the zoom by deltaScale around (focusX, focusY), kept between the min and max
     * scale (a quarter beyond them when stretchToSuper, as during a pinch).
     */
    public static void scaleImage(TouchImageView view, double deltaScale, float focusX, float focusY,
                                  boolean stretchToSuper) {
        // Clamps the zoom rather than the raw factor. At zoom 3.5 with a stretched max of 3.75, a
        // delta of 1.2 would give 4.2, so the zoom is set to 3.75 and the delta actually applied
        // becomes 3.75/3.5≈1.071.
        float lower = view.mMinScale;
        float upper = view.mMaxScale;
        if (stretchToSuper) {
            lower *= SUPER_MIN_MULTIPLIER;
            upper *= SUPER_MAX_MULTIPLIER;
        }
        float origScale = view.mNormalizedScale;
        view.mNormalizedScale *= deltaScale;
        if (view.mNormalizedScale > upper) {
            view.mNormalizedScale = upper;
            deltaScale = upper / origScale;
        } else if (view.mNormalizedScale < lower) {
            view.mNormalizedScale = lower;
            deltaScale = lower / origScale;
        }
        // The scale is applied around the focus point, so that point stays still. fixScaleTrans
        // then pulls the image back inside the view and centres any axis smaller than the view.
        view.mMatrix.postScale((float) deltaScale, (float) deltaScale, focusX, focusY);
        view.fixScaleTrans();
    }

    /** The point of the bitmap under the view point (x, y); clipped to the bitmap if asked. */
    public static PointF touchToImagePoint(TouchImageView view, float x, float y, boolean clipToBitmap) {
        view.mMatrix.getValues(view.mValues);
        float origW = view.intrinsicWidth();
        float origH = view.intrinsicHeight();
        float imageW = getImageWidth(view);
        float imageH = getImageHeight(view);
        // Converts through the on-screen size. A 1000 px wide bitmap shown 500 px wide at a
        // translation of 50 maps touch x 300 to (300-50)*1000/500=500. A zero image size gives 0
        // so there is no division by zero.
        float finalX = imageW == 0 ? 0 : (x - view.mValues[Matrix.MTRANS_X]) * origW / imageW;
        float finalY = imageH == 0 ? 0 : (y - view.mValues[Matrix.MTRANS_Y]) * origH / imageH;
        if (clipToBitmap) {
            finalX = Math.min(Math.max(finalX, 0), origW);
            finalY = Math.min(Math.max(finalY, 0), origH);
        }
        return new PointF(finalX, finalY);
    }

    /** The view point where the bitmap point (bx, by) is drawn. */
    public static PointF imageToTouchPoint(TouchImageView view, float bx, float by) {
        view.mMatrix.getValues(view.mValues);
        float origW = view.intrinsicWidth();
        float origH = view.intrinsicHeight();
        // The inverse of touchToImagePoint: bitmap x 500 maps back to 50+500*500/1000=300. Bitmap
        // points are not clipped here.
        float x = view.mValues[Matrix.MTRANS_X] + (origW == 0 ? 0 : getImageWidth(view) * bx / origW);
        float y = view.mValues[Matrix.MTRANS_Y] + (origH == 0 ? 0 : getImageHeight(view) * by / origH);
        return new PointF(x, y);
    }

    // ---- public API ----

    public void setOnImgSingleTapUpListener(OnImgSingleTapUpListener listener) {
        mImgTapListener = listener;
    }

    /** When false the view ignores touches and leaves them to its parent. */
    public void setOperatable(boolean operatable) {
        mOperatable = operatable;
    }

    public void setMaxZoom(float maxZoom) {
        mMaxScale = maxZoom;
    }

    /** Places the image by matrix (zoom 1) instead of fitting it into the view. */
    public void setImageCustomMatrix(Matrix matrix) {
        // A null matrix clears custom placement and resets the matrix to identity. In both cases
        // the zoom goes back to 1.
        mCustomMatrix = matrix != null;
        if (matrix != null) {
            mMatrix.set(matrix);
        } else {
            mMatrix.reset();
        }
        mNormalizedScale = 1.0f;
        // Must follow the zoom reset, because updateMatchSize divides the matrix scale by the
        // current zoom to get the base size.
        updateMatchSize();
        setImageMatrix(mMatrix);
    }

    /** Shows the bitmap with the current placement; waits for layout when not yet measured. */
    public void setImageCustomBitmap(Bitmap bitmap) {
        // Before the first layout the size is 0. The bitmap is then handed to a posted
        // CustomBitmapRunnable, and nothing is set or fitted now.
        if (getWidth() == 0 || getHeight() == 0) {
            post(new CustomBitmapRunnable(this, bitmap));
            return;
        }
        mViewWidth = getWidth();
        mViewHeight = getHeight();
        super.setImageBitmap(bitmap);
        if (mCustomMatrix) {
            updateMatchSize();
        } else {
            fitImageToView();
        }
        setImageMatrix(mMatrix);
    }

    public void savePreviousMatrix() {
        mPrevMatrix.set(mMatrix);
    }

    /** A copy of the matrix that places the image now. */
    public Matrix getCurrentMatrix() {
        return new Matrix(mMatrix);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Every ordinary image setter refits the new image at zoom 1. When a custom matrix is set,
        // the placement is kept.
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
        // The view size is cached here. The clamps, centring and fitting all read these fields,
        // not getWidth/getHeight.
        mViewWidth = w;
        mViewHeight = h;
        if (mCustomMatrix) {
            updateMatchSize();
        } else {
            fitImageToView();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the whole gesture to the parent; the detectors are not fed.
        if (!mOperatable) {
            return false;
        }
        // Both detectors see every event before the drag logic, so they may change mState or start
        // a fling for this same event.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        // In any state other than these three, only the detectors act on the event.
        if (mState == GestureMode.NONE || mState == GestureMode.DRAG || mState == GestureMode.FLING) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mLast.set(x, y);
                    // A new touch stops a running fling, so the finger takes over at once.
                    if (mFling != null) {
                        mFling.cancel();
                    }
                    mState = GestureMode.DRAG;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mState == GestureMode.DRAG) {
                        // An axis on which the image fits inside the view gets a zero delta, so it
                        // cannot be dragged.
                        float dx = fixDragTrans(x - mLast.x, mViewWidth, getImageWidth(this));
                        float dy = fixDragTrans(y - mLast.y, mViewHeight, getImageHeight(this));
                        mMatrix.postTranslate(dx, dy);
                        // Clamps the translation after the move, so the image edge cannot be
                        // pulled inside the view.
                        fixTrans();
                        // Only moves are tracked from the last point, so each MOVE applies the
                        // step since the previous event.
                        mLast.set(x, y);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL:
                    mState = GestureMode.NONE;
                    break;
                default:
                    break;
            }
        }
        // Applied on every event the view handles, so changes made by the detectors are drawn as
        // well.
        setImageMatrix(mMatrix);
        // Consumes the whole stream, which keeps the later MOVE and UP events coming to this view.
        return true;
    }

    // ---- internals ----

    private float intrinsicWidth() {
        Drawable d = getDrawable();
        return d == null ? 0 : d.getIntrinsicWidth();
    }

    private float intrinsicHeight() {
        Drawable d = getDrawable();
        return d == null ? 0 : d.getIntrinsicHeight();
    }

    /** Zoom 1 size from the current matrix (the custom placement). */
    private void updateMatchSize() {
        mMatrix.getValues(mValues);
        // Base size = bitmap size × matrix scale ÷ zoom. A 1000 px bitmap placed at scale 0.8 with
        // zoom 1 has a base width of 800.
        mMatchViewWidth = intrinsicWidth() * mValues[Matrix.MSCALE_X] / mNormalizedScale;
        mMatchViewHeight = intrinsicHeight() * mValues[Matrix.MSCALE_Y] / mNormalizedScale;
    }

    /** Fits the image inside the view, centred, at zoom 1. */
    private void fitImageToView() {
        if (mCustomMatrix) {
            return;
        }
        float w = intrinsicWidth();
        float h = intrinsicHeight();
        // Without a drawable or a measured size there is nothing to fit, and the previous matrix
        // is left as it is.
        if (w <= 0 || h <= 0 || mViewWidth <= 0 || mViewHeight <= 0) {
            return;
        }
        // Takes the smaller ratio so the whole image fits. A 2000x1000 image in a 1000x1000 view
        // gets scale 0.5, shows at 1000x500 and is moved down 250 to centre it.
        float scale = Math.min(mViewWidth / w, mViewHeight / h);
        mMatchViewWidth = w * scale;
        mMatchViewHeight = h * scale;
        mNormalizedScale = 1.0f;
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((mViewWidth - mMatchViewWidth) / 2, (mViewHeight - mMatchViewHeight) / 2);
        setImageMatrix(mMatrix);
    }

    /** Keeps the image from being dragged out of the view. */
    private void fixTrans() {
        mMatrix.getValues(mValues);
        float fixX = getFixTrans(mValues[Matrix.MTRANS_X], mViewWidth, getImageWidth(this));
        float fixY = getFixTrans(mValues[Matrix.MTRANS_Y], mViewHeight, getImageHeight(this));
        if (fixX != 0 || fixY != 0) {
            mMatrix.postTranslate(fixX, fixY);
        }
    }

    /** As fixTrans, and centres an image narrower (or lower) than the view. */
    private void fixScaleTrans() {
        fixTrans();
        mMatrix.getValues(mValues);
        // The centring overwrites what fixTrans produced, so an image smaller than the view always
        // sits in the middle of that axis.
        if (getImageWidth(this) < mViewWidth) {
            mValues[Matrix.MTRANS_X] = (mViewWidth - getImageWidth(this)) / 2;
        }
        if (getImageHeight(this) < mViewHeight) {
            mValues[Matrix.MTRANS_Y] = (mViewHeight - getImageHeight(this)) / 2;
        }
        // Writes the edited values back; mValues was refreshed after fixTrans, so only the
        // translations change.
        mMatrix.setValues(mValues);
    }

    /**
     * Returns the shift that brings the translation back into the allowed range. In a 1000 view
     * with content 1500, the range is -500..0 and a translation of 100 gives -100. With content
     * 600, the range is 0..400 and 450 gives -50.
     */
    private static float getFixTrans(float trans, float viewSize, float contentSize) {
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

    private static float fixDragTrans(float delta, float viewSize, float contentSize) {
        return contentSize <= viewSize ? 0 : delta;
    }
}
