/*
 * A ViewGroup that sizes and places its children either as one lone photo or as a grid of equal
 * cells. onMeasure picks the mode and measures every child to an exact size. onLayout then places
 * each child by its cell index, using the measured sizes, the gap and its own padding attributes.
 * The layout params carry an optional fixed index, and every param that is created or converted
 * here starts at -1.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dw.btime.shopping.R;

/**
 * Lays its children out as a grid of square cells, photoColumn to a row, photoSpace apart inside
 * its own paddings. With singlePhoto set, a lone child is shown alone at up to photoMaxWidth wide
 * and between minSinglePhotoHeight and maxSinglePhotoHeight high.
 */
public class PhotoLayout extends ViewGroup {
    private int photoMaxWidth;
    private int photoMaxHeight;
    private int column = 4;
    /**
     * These paddings come from the view's own attributes. The standard view padding is not used
     * here.
     */
    private int padLeft;
    private int padRight;
    private int padTop;
    private int padBottom;
    private int space;
    private boolean singlePhoto;
    private int maxSingleHeight;
    private int minSingleHeight;
    private int cellSize;

    public PhotoLayout(Context context) {
        this(context, null);
    }

    public PhotoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PhotoLayout, defStyle, 0);
        photoMaxWidth = a.getDimensionPixelSize(R.styleable.PhotoLayout_photoMaxWidth, 0);
        photoMaxHeight = a.getDimensionPixelSize(R.styleable.PhotoLayout_photoMaxHeight, 0);
        column = a.getInt(R.styleable.PhotoLayout_photoColumn, 4);
        // A column count of zero or less would break the division in onMeasure and onLayout, so it
        // falls back to 4.
        if (column <= 0) {
            column = 4;
        }
        padLeft = a.getDimensionPixelSize(R.styleable.PhotoLayout_paddingLeft, 0);
        padRight = a.getDimensionPixelSize(R.styleable.PhotoLayout_paddingRight, 0);
        padTop = a.getDimensionPixelSize(R.styleable.PhotoLayout_paddingTop, 0);
        padBottom = a.getDimensionPixelSize(R.styleable.PhotoLayout_paddingBottom, 0);
        space = a.getDimensionPixelSize(R.styleable.PhotoLayout_photoSpace, 0);
        singlePhoto = a.getBoolean(R.styleable.PhotoLayout_singlePhoto, false);
        maxSingleHeight = a.getDimensionPixelSize(R.styleable.PhotoLayout_maxSinglePhotoHeight, 0);
        minSingleHeight = a.getDimensionPixelSize(R.styleable.PhotoLayout_minSinglePhotoHeight, 0);
        a.recycle();
    }

    private boolean isSingle() {
        return singlePhoto && getChildCount() == 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size of the width spec is used. The height is always computed from the
        // children, whatever the parent offers.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int inner = Math.max(0, width - padLeft - padRight);
        int count = getChildCount();
        int height;
        if (isSingle()) {
            // In single mode, the height starts equal to the width, then is capped by the maximum
            // and finally raised to the minimum, so the minimum wins on a conflict. For example,
            // with 600 px inside, a 400 px maximum width, maxH 300 and minH 350, the result is 400
            // x 350.
            int w = photoMaxWidth > 0 ? Math.min(inner, photoMaxWidth) : inner;
            int h = w;
            if (maxSingleHeight > 0) {
                h = Math.min(h, maxSingleHeight);
            }
            if (minSingleHeight > 0) {
                h = Math.max(h, minSingleHeight);
            }
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            height = h;
        } else {
            // For example, 600 px inside, a 10 px gap and 4 columns give (600 - 30) / 4 = 142 px
            // cells. The cell is capped at photoMaxWidth, and its height is capped separately at
            // photoMaxHeight.
            cellSize = (inner - space * (column - 1)) / column;
            if (photoMaxWidth > 0 && cellSize > photoMaxWidth) {
                cellSize = photoMaxWidth;
            }
            int cellHeight = photoMaxHeight > 0 ? Math.min(cellSize, photoMaxHeight) : cellSize;
            int spec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
            int hspec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(spec, hspec);
            }
            // Ceiling division: 5 children in 4 columns take 2 rows, which is 2 * 142 + 10 = 294
            // px high with the example above. With no children the height is 0, not -space.
            int rows = (count + column - 1) / column;
            height = rows == 0 ? 0 : rows * cellHeight + (rows - 1) * space;
        }
        setMeasuredDimension(width, height + padTop + padBottom);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int index = i;
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // A non-negative index in the params puts the child in that cell. Otherwise it takes
            // its place among the children.
            if (lp instanceof LayoutParams && ((LayoutParams) lp).index >= 0) {
                index = ((LayoutParams) lp).index;
            }
            int row = index / column;
            int col = index % column;
            // The step between cells uses the child's measured size plus the gap. In single mode
            // the lone child is at index 0 and sits at the top left corner of the padding.
            int left = padLeft + col * (child.getMeasuredWidth() + space);
            int top = padTop + row * (child.getMeasuredHeight() + space);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of any other class fail this check, so ViewGroup converts them through
        // generateLayoutParams, which yields an index of -1.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Every child that does not bring its own PhotoLayout params ends up with index -1 and is
        // placed by its order among the children.
        return new LayoutParams(-1);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(-1);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(-1);
    }

    /**
     * The cell a child takes; -1 takes the cell of its place among the children.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public final int index;

        public LayoutParams(int index) {
            // The width and height set here do not matter, because onMeasure always measures the
            // children with exact specs.
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.index = index;
        }
    }
}
