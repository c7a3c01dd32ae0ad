/*
 * Lays out a list of dated sections as one tall canvas: an optional title strip per section, then
 * its images in four square columns, with the view's own scroll offset as the window onto it.
 * computeLayout works out the cell size and total height from the width. onDraw and handleTap
 * repeat the same walk over the sections, so all three must stay in step. Thumbnails are requested
 * only for cells being drawn while the grid is running, and kept in a bounded cache keyed by each
 * image's running index across all sections. A GestureDetector turns touches into drag scrolling,
 * Scroller flings, taps and long presses.
 */
package com.dw.btime.shopping.mediapicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.dw.btime.shopping.R;

import java.util.List;

/**
 * The media picker's thumbnail grid: the images of each date section in rows of square cells,
 * each section under its title. A tap on a cell's check corner picks or drops the image, a tap
 * elsewhere opens it large, a long press picks it; with select-all on, a section title's right
 * half picks the whole section.
 */
public class GridViewSpecial extends View {

    /**
     * Indices passed to these callbacks are running positions across all sections, counted from
     * the first image of the first section.
     */
    public interface Listener {
        void onImageClicked(int index);
        void onImageTapped(int index, boolean center);
        void onLayoutComplete(boolean changed);
        void onScroll(float scrollPosition);
        boolean isSelected(IImage image);
        boolean atCloud(IImage image);
        void onLargeView(int pos);
    }

    private static final int COLUMNS = 4;
    /**
     * The upper bound on cached thumbnails; reaching it evicts the one whose index is farthest
     * from the newest.
     */
    private static final int MAX_CACHED = 96;

    private Listener mListener;
    private List<MediaDateItem> mItems;
    private ImageLoader mLoader;
    private boolean mNeedSelectAll;
    /**
     * When set, a new list keeps the current scroll offset, clamped to the new height, instead of
     * going back to the top.
     */
    private boolean mKeepPosition;
    private boolean mRunning;
    /**
     * The running index drawn with a translucent highlight; -1 means none, and ACTION_UP resets
     * it.
     */
    private int mPressedIndex = -1;

    private int mSpacing;
    private int mStartPadding;
    private int mEndPadding;
    private int mCellSize;
    private int mHeaderHeight;
    private int mContentHeight;

    /**
     * Thumbnails keyed by running index; every entry removed from here is recycled.
     */
    private final SparseArray<Bitmap> mCache = new SparseArray<Bitmap>();
    /**
     * Images whose thumbnail has been requested, keyed by index. It stops duplicate requests and
     * lets a late result check that its index still belongs to the same image.
     */
    private final SparseArray<IImage> mRequested = new SparseArray<IImage>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Rect mRect = new Rect();
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;

    public GridViewSpecial(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridViewSpecial);
        // Read by styleable index 0, 1 and 2 as start padding, end padding and spacing, each
        // defaulting to 4dp.
        mStartPadding = a.getDimensionPixelSize(0, (int) (4 * density));
        mEndPadding = a.getDimensionPixelSize(1, (int) (4 * density));
        mSpacing = a.getDimensionPixelSize(2, (int) (4 * density));
        a.recycle();
        mHeaderHeight = (int) (32 * density);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (!mScroller.isFinished()) {
                    mScroller.forceFinished(true);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dy is positive when the finger moves up, which raises the offset and shows lower
                // rows.
                scrollToClamped(getScrollY() + (int) dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // The velocity is negated so that a downward fling lowers the offset. The fling is
                // bounded to 0..maxScroll, and computeScroll applies each step.
                mScroller.fling(0, getScrollY(), 0, (int) -vy, 0, 0, 0, maxScroll());
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Adding the scroll offset turns view coordinates into the content coordinates
                // that the layout walk uses.
                handleTap(e.getX(), e.getY() + getScrollY(), false);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                handleTap(e.getX(), e.getY() + getScrollY(), true);
            }
        });
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setIsLastBucketId(boolean keepPosition) {
        mKeepPosition = keepPosition;
    }

    public void setNeedSelectAll(boolean needSelectAll) {
        mNeedSelectAll = needSelectAll;
    }

    public void setImageList(List<MediaDateItem> items) {
        mItems = items;
        // The same running index may point to a different image in the new list, so all cached
        // thumbnails are dropped.
        clearCache();
        // Does nothing before the view has a width; onLayout runs it again once the view is
        // measured.
        computeLayout();
        if (!mKeepPosition) {
            scrollTo(0, 0);
        } else {
            scrollToClamped(getScrollY());
        }
        invalidate();
    }

    public void setLoader(ImageLoader loader) {
        mLoader = loader;
    }

    public void setPressedIndex(int index) {
        mPressedIndex = index;
        invalidate();
    }

    public void start() {
        mRunning = true;
        invalidate();
    }

    /**
     * Results that arrive after this see mRunning false and recycle themselves.
     */
    public void stop() {
        mRunning = false;
        if (mLoader != null) {
            mLoader.clearQueue();
        }
        clearCache();
    }

    private void clearCache() {
        for (int i = 0; i < mCache.size(); i++) {
            Bitmap b = mCache.valueAt(i);
            if (b != null) {
                b.recycle();
            }
        }
        mCache.clear();
        // Clearing the marks lets drawn cells request again, and makes results of earlier requests
        // fail the identity check.
        mRequested.clear();
    }

    private int sectionCount(int s) {
        MediaDateItem item = mItems.get(s);
        return item == null || item.mImageList == null ? 0 : item.mImageList.getCount();
    }

    private boolean hasHeader(int s) {
        MediaDateItem item = mItems.get(s);
        return item != null && item.mTitle != null;
    }

    private void computeLayout() {
        int width = getWidth();
        if (width <= 0) {
            return;
        }
        // Four cells and five gaps fill the width. For example, width 1080 with 12 px spacing
        // gives (1080 - 60) / 4 = 255 px cells, and any remainder is left at the right.
        mCellSize = (width - mSpacing * (COLUMNS + 1)) / COLUMNS;
        int h = mStartPadding;
        if (mItems != null) {
            for (int s = 0; s < mItems.size(); s++) {
                if (hasHeader(s)) {
                    h += mHeaderHeight;
                }
                // Rows round up, so 5 images take 2 rows, and each row adds one cell plus one gap.
                int rows = (sectionCount(s) + COLUMNS - 1) / COLUMNS;
                h += rows * (mCellSize + mSpacing);
            }
        }
        mContentHeight = h + mEndPadding;
    }

    private int maxScroll() {
        // Content shorter than the view gives 0, so the view cannot scroll.
        return Math.max(0, mContentHeight - getHeight());
    }

    private void scrollToClamped(int y) {
        scrollTo(0, Math.max(0, Math.min(maxScroll(), y)));
        if (mListener != null) {
            // Reports the clamped offset, not the one requested.
            mListener.onScroll(getScrollY());
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        computeLayout();
        if (mListener != null) {
            mListener.onLayoutComplete(changed);
        }
    }

    @Override
    public void computeScroll() {
        // Each fling step scrolls and invalidates, which leads to the next drawing pass and so the
        // next step, until the Scroller ends.
        if (mScroller.computeScrollOffset()) {
            scrollToClamped(mScroller.getCurrY());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        // Runs after the gesture detector has seen the event, so lifting the finger clears the
        // pressed highlight.
        if (event.getAction() == MotionEvent.ACTION_UP && mPressedIndex != -1) {
            setPressedIndex(-1);
        }
        return true;
    }

    /** Finds what lies at content point x, y and reports it to the listener. */
    private void handleTap(float x, float y, boolean longPress) {
        if (mItems == null || mListener == null || mCellSize <= 0) {
            return;
        }
        int top = mStartPadding;
        int first = 0;
        for (int s = 0; s < mItems.size(); s++) {
            int count = sectionCount(s);
            if (hasHeader(s)) {
                if (y >= top && y < top + mHeaderHeight) {
                    // With select-all on, the right half of a title reports every image of its
                    // section through onImageTapped, in order. This happens on a long press too,
                    // and any other tap on a title does nothing.
                    if (mNeedSelectAll && x > getWidth() / 2) {
                        for (int i = 0; i < count; i++) {
                            mListener.onImageTapped(first + i, false);
                        }
                    }
                    return;
                }
                top += mHeaderHeight;
            }
            int rows = (count + COLUMNS - 1) / COLUMNS;
            int bottom = top + rows * (mCellSize + mSpacing);
            if (y >= top && y < bottom) {
                int row = (int) (y - top) / (mCellSize + mSpacing);
                // The gaps to the right of and below a cell count as that cell. The left margin
                // counts as column 0 because integer division truncates toward zero.
                int col = (int) (x - mSpacing) / (mCellSize + mSpacing);
                if (col < 0 || col >= COLUMNS) {
                    return;
                }
                int inSection = row * COLUMNS + col;
                // The last row may be only partly filled, and a tap on an empty slot there is
                // ignored.
                if (inSection >= count) {
                    return;
                }
                int index = first + inSection;
                int cellLeft = mSpacing + col * (mCellSize + mSpacing);
                int cellTop = top + row * (mCellSize + mSpacing);
                // The check corner is the top-right third of the cell on both axes. With 255 px
                // cells, x must be at least 170 px right of the cell's left edge and y under 85 px
                // below its top.
                boolean corner = x >= cellLeft + mCellSize * 2 / 3 && y < cellTop + mCellSize / 3;
                // A long press picks the image through onImageTapped wherever it lands; a tap on
                // the corner goes to onImageClicked and a tap anywhere else to onLargeView.
                if (longPress) {
                    mListener.onImageTapped(index, false);
                } else if (corner) {
                    mListener.onImageClicked(index);
                } else {
                    mListener.onLargeView(index);
                }
                return;
            }
            top = bottom;
            first += count;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.BLACK);
        if (mItems == null || mCellSize <= 0) {
            return;
        }
        int viewTop = getScrollY();
        int viewBottom = viewTop + getHeight();
        int top = mStartPadding;
        int first = 0;
        for (int s = 0; s < mItems.size(); s++) {
            MediaDateItem item = mItems.get(s);
            int count = sectionCount(s);
            if (hasHeader(s)) {
                mPaint.setColor(Color.WHITE);
                mPaint.setTextSize(mHeaderHeight / 2f);
                canvas.drawText(item.mTitle, mSpacing, top + mHeaderHeight * 0.7f, mPaint);
                if (mNeedSelectAll) {
                    String all = getResources().getString(R.string.str_select_all);
                    canvas.drawText(all, getWidth() - mSpacing - mPaint.measureText(all),
                            top + mHeaderHeight * 0.7f, mPaint);
                }
                top += mHeaderHeight;
            }
            for (int i = 0; i < count; i++) {
                int row = i / COLUMNS;
                int col = i % COLUMNS;
                int left = mSpacing + col * (mCellSize + mSpacing);
                int cellTop = top + row * (mCellSize + mSpacing);
                // Cells wholly above or below the visible window are skipped, so only visible
                // cells are drawn and request thumbnails.
                if (cellTop + mCellSize < viewTop || cellTop > viewBottom) {
                    continue;
                }
                drawCell(canvas, item.mImageList.getImageAt(i), first + i, left, cellTop);
            }
            // Advances by whole rows, as computeLayout does, so the next section starts below a
            // partly filled last row.
            top += ((count + COLUMNS - 1) / COLUMNS) * (mCellSize + mSpacing);
            first += count;
        }
    }

    private void drawCell(Canvas canvas, final IImage image, final int index, int left, int top) {
        mRect.set(left, top, left + mCellSize, top + mCellSize);
        Bitmap b = mCache.get(index);
        // Without a usable cached bitmap, the cell shows a dark grey square and asks for its
        // thumbnail.
        if (b != null && !b.isRecycled()) {
            canvas.drawBitmap(b, null, mRect, mPaint);
        } else {
            mPaint.setColor(Color.DKGRAY);
            canvas.drawRect(mRect, mPaint);
            requestThumb(image, index);
        }
        if (image == null || mListener == null) {
            return;
        }
        if (index == mPressedIndex) {
            mPaint.setColor(0x80FFFFFF);
            canvas.drawRect(mRect, mPaint);
        }
        if (mListener.atCloud(image)) {
            // a blue band at the bottom marks an image already in the cloud
            mPaint.setColor(0xCC2196F3);
            canvas.drawRect(left, top + mCellSize * 5 / 6, left + mCellSize, top + mCellSize, mPaint);
        }
        // the check corner: white ring, filled green when picked
        float r = mCellSize / 8f;
        // The radius is an eighth of the cell, with the centre 1.5 radii in from the top-right
        // corner. For example, 255 px cells give r about 31.9, with the centre 47.8 px from both
        // the top and right edges.
        float cx = left + mCellSize - r * 1.5f;
        float cy = top + r * 1.5f;
        if (mListener.isSelected(image)) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xFF4CAF50);
            canvas.drawCircle(cx, cy, r, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(r / 4f);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, r, mPaint);
        // FILL is restored because the next cell's placeholder and highlight share this Paint.
        mPaint.setStyle(Paint.Style.FILL);
    }

    private void requestThumb(final IImage image, final int index) {
        // Each index is requested once until its mark is cleared. Nothing is requested before
        // start, after stop, or without a loader.
        if (!mRunning || mLoader == null || image == null || mRequested.get(index) != null) {
            return;
        }
        mRequested.put(index, image);
        mLoader.getBitmap(image, new ImageLoader.LoadedCallback() {
            @Override
            public void run(Bitmap result) {
                // A result that arrives after stop, or after its index was cleared or given to
                // another image, is recycled instead of cached.
                if (!mRunning || mRequested.get(index) != image) {
                    if (result != null) {
                        result.recycle();
                    }
                    return;
                }
                // A failed load leaves the mark in place, so that cell stays a placeholder until
                // the cache is cleared.
                if (result == null) {
                    return;
                }
                if (mCache.size() >= MAX_CACHED) {
                    dropFarthest(index);
                }
                mCache.put(index, result);
                invalidate();
            }
        }, mCellSize, mCellSize);
    }

    /**
     * Scans for the cached index farthest from near. Ties keep the first found, the lowest index,
     * because SparseArray keys are sorted. For example, near 50 with keys 10, 48 and 90 evicts 10.
     * Its request mark is cleared too, so the cell can ask again when drawn.
     */
    private void dropFarthest(int near) {
        int far = -1;
        int dist = -1;
        for (int i = 0; i < mCache.size(); i++) {
            int d = Math.abs(mCache.keyAt(i) - near);
            if (d > dist) {
                dist = d;
                far = mCache.keyAt(i);
            }
        }
        // far stays -1 only when the cache is empty.
        if (far >= 0) {
            Bitmap b = mCache.get(far);
            mCache.remove(far);
            mRequested.remove(far);
            if (b != null) {
                b.recycle();
            }
        }
    }
}
