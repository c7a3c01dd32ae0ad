/*
 * Arranges children left to right and wraps them into rows, like text, inside the padding.
 * onMeasure walks the visible children once, measuring each and summing row heights. onLayout
 * repeats the same wrap test on the measured sizes and stores each row's views, height and start x
 * in three parallel lists. It then places the children row by row. Container gravity shifts each
 * row horizontally and the whole block vertically, while a child's own LayoutParams gravity aligns
 * it within its row.
 */
package com.dw.btime.shopping.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.dw.btime.shopping.R;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class FlowLayout extends ViewGroup {

	/**
	 * The default is top-left, written as START on API 14 and later; setGravity fills in the same
	 * defaults for any axis a caller leaves out.
	 */
	private int gravity = (isRtlSupported() ? Gravity.START : Gravity.LEFT) | Gravity.TOP;

	/**
	 * Parallel lists rebuilt on every onLayout: index i holds the views, the height including
	 * margins, and the left x of row i.
	 */
	private final List<List<View>> rowViews = new ArrayList<List<View>>();
	private final List<Integer> rowHeights = new ArrayList<Integer>();
	private final List<Integer> rowStarts = new ArrayList<Integer>();

	public FlowLayout(Context context) {
		this(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Index 0 of the styleable is read as the container gravity. Only a positive value
		// replaces the default, so a missing attribute (-1) or 0 keeps top-left.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout, defStyle, 0);
		try {
			int value = a.getInt(0, -1);
			if (value > 0) {
				setGravity(value);
			}
		} finally {
			a.recycle();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int widthPadding = getPaddingLeft() + getPaddingRight();
		final int contentWidth = MeasureSpec.getSize(widthMeasureSpec) - widthPadding;
		final int containerHeight = MeasureSpec.getSize(heightMeasureSpec);
		final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

		int maxRowWidth = 0;
		int rowWidth = 0;
		int rowHeight = 0;
		int totalHeight = getPaddingTop() + getPaddingBottom();
		final int childCount = getChildCount();
		// A row's height is added to totalHeight only when the next child overflows the row or
		// when the last index is reached. That is why a GONE last child must also close the open
		// row.
		for (int i = 0; i < childCount; i++) {
			final boolean lastChild = i == childCount - 1;
			final View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				if (lastChild) {
					totalHeight += rowHeight;
					maxRowWidth = Math.max(maxRowWidth, rowWidth);
				}
				continue;
			}

			// The child is measured again below with specs built from its own LayoutParams, and
			// that second measure sets the size used for wrapping.
			measureChildWithMargins(child, widthMeasureSpec, rowWidth, heightMeasureSpec, totalHeight);
			final LayoutParams lp = (LayoutParams) child.getLayoutParams();
			final int adjWidthSpec;
			final int widthSize;
			// A MATCH_PARENT width is exactly the content width minus the child's horizontal
			// margins; WRAP_CONTENT is capped at the content width.
			if (lp.width == LayoutParams.MATCH_PARENT) {
				adjWidthSpec = MeasureSpec.EXACTLY;
				widthSize = contentWidth - (lp.leftMargin + lp.rightMargin);
			}
			else if (lp.width >= 0) {
				adjWidthSpec = MeasureSpec.EXACTLY;
				widthSize = lp.width;
			} else {
				adjWidthSpec = MeasureSpec.AT_MOST;
				widthSize = contentWidth;
			}

			final int heightSpec;
			final int heightSize;
			// A negative height (MATCH_PARENT or WRAP_CONTENT) is measured at most the container
			// height here; onLayout measures MATCH_PARENT children again to the exact row height.
			if (lp.height >= 0) {
				heightSpec = MeasureSpec.EXACTLY;
				heightSize = lp.height;
			} else if (heightSpecMode == MeasureSpec.UNSPECIFIED) {
				heightSpec = MeasureSpec.UNSPECIFIED;
				heightSize = 0;
			} else {
				heightSpec = MeasureSpec.AT_MOST;
				heightSize = containerHeight;
			}

			child.measure(MeasureSpec.makeMeasureSpec(widthSize, adjWidthSpec),
				MeasureSpec.makeMeasureSpec(heightSize, heightSpec));

			final int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			// With a content width of 300, children 120 and 120 wide (margins included) share a
			// row of 240. A third child of 100 gives 340 > 300, so 240 is counted toward the
			// widest row and the third child starts a new row of width 100.
			if (rowWidth + childWidth > contentWidth) {
				totalHeight += rowHeight;
				maxRowWidth = Math.max(maxRowWidth, rowWidth);

				final int childHeight = child.getMeasuredHeight() + lp.topMargin;
				rowHeight = childHeight + lp.bottomMargin;
				rowWidth = childWidth;
			} else {
				rowWidth += childWidth;

				final int childHeight = child.getMeasuredHeight() + lp.topMargin;
				rowHeight = Math.max(rowHeight, childHeight + lp.bottomMargin);
			}

			if (lastChild) {
				totalHeight += rowHeight;
				maxRowWidth = Math.max(maxRowWidth, rowWidth);
			}
		}

		// With no visible children the size is just the padding. A width spec that is not exact
		// reports the widest row plus padding, even when that exceeds an AT_MOST limit.
		int finalWidth = maxRowWidth + widthPadding;
		int finalHeight = totalHeight;

		if (widthSpecMode == MeasureSpec.EXACTLY) {
			// With an exact width spec the measured width is the spec size, padding included.
			finalWidth = MeasureSpec.getSize(widthMeasureSpec);
		}

		if (heightSpecMode == MeasureSpec.EXACTLY) {
			finalHeight = containerHeight;
		}

		setMeasuredDimension(finalWidth, finalHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		rowViews.clear();
		rowHeights.clear();
		rowStarts.clear();

		// Rows wrap against the view width minus horizontal padding, as in onMeasure.
		final int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		final int contentHeight = getHeight();

		final int heightPadding = getPaddingTop();
		int rowTop = heightPadding;

		// Only the low horizontal bits are tested, so START and END, which carry LEFT and RIGHT in
		// those bits, fall into the LEFT and RIGHT cases; any other value is left-aligned.
		float horizontalGravityFactor;
		switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
		case Gravity.LEFT:
			horizontalGravityFactor = 0;
			break;
		case Gravity.CENTER_HORIZONTAL:
			horizontalGravityFactor = 0.5f;
			break;
		case Gravity.RIGHT:
			horizontalGravityFactor = 1;
			break;
		default:
			horizontalGravityFactor = 0;

		}

		int rowWidth = 0;
		int rowHeight = 0;
		List<View> row = new ArrayList<View>();

		// Split the visible children into rows that fit the width
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}

			final LayoutParams lp = (LayoutParams) child.getLayoutParams();
			final int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			final int childHeight = child.getMeasuredHeight() + lp.bottomMargin;
			final int childHeightIncMargins = childHeight + lp.topMargin;

			// This is the same wrap rule as onMeasure on the same measured widths, so the rows
			// match the heights summed there. A closed row starts at its unused width times the
			// factor, plus left padding: centred, a 240-wide row in 300 starts 30 past the
			// padding.
			if (rowWidth + childWidth > contentWidth) {
				rowHeights.add(rowHeight);
				rowViews.add(row);
				rowStarts.add((int) ((contentWidth - rowWidth) * horizontalGravityFactor) + getPaddingLeft());

				rowTop += rowHeight;
				rowWidth = 0;
				rowHeight = 0;

				row = new ArrayList<View>();
			}

			rowWidth += childWidth;
			rowHeight = Math.max(rowHeight, childHeightIncMargins);
			row.add(child);
		}

		// The last open row is always recorded, so there is at least one row even with no visible
		// children.
		rowHeights.add(rowHeight);
		rowViews.add(row);
		rowStarts.add((int) (horizontalGravityFactor * (contentWidth - rowWidth)) + getPaddingLeft());

		rowTop += rowHeight;

		// rowTop now equals top padding plus all row heights, and the offset is measured against
		// the full view height. With height 500, top padding 10 and rows totalling 200, rowTop is
		// 210, so CENTER_VERTICAL gives 145 and BOTTOM gives 290. The same offset is added to
		// every child.
		int verticalGravityMargin;
		switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
		case Gravity.TOP:
			verticalGravityMargin = 0;
			break;
		case Gravity.CENTER_VERTICAL:
			verticalGravityMargin = (contentHeight - rowTop) / 2;
			break;
		case Gravity.BOTTOM:
			verticalGravityMargin = (contentHeight - rowTop);
			break;
		default:
			verticalGravityMargin = 0;
		}

		final int numberOfRows = rowViews.size();
		rowTop = heightPadding;

		for (int i = 0; i < numberOfRows; i++) {
			rowHeight = rowHeights.get(i);
			row = rowViews.get(i);
			int columnLeft = rowStarts.get(i);
			final int rowViewCount = row.size();

			for (int j = 0; j < rowViewCount; j++) {
				final View child = row.get(j);
				if (child.getVisibility() == GONE)
					continue;

				final LayoutParams lp = (LayoutParams) child.getLayoutParams();

				// A MATCH_PARENT height can only be resolved once the row height is known, so the
				// child is measured again at exactly the row height less its vertical margins.
				if (lp.height == LayoutParams.MATCH_PARENT) {
					final int widthSpec;
					final int widthSize;

					if (lp.width == LayoutParams.MATCH_PARENT) {
						widthSpec = MeasureSpec.EXACTLY;
						widthSize = contentWidth - (lp.leftMargin + lp.rightMargin);
					} else if (lp.width >= 0) {
						widthSpec = MeasureSpec.EXACTLY;
						widthSize = lp.width;
					} else {
						widthSpec = MeasureSpec.AT_MOST;
						widthSize = contentWidth;
					}
					child.measure(MeasureSpec.makeMeasureSpec(widthSize, widthSpec),
							MeasureSpec.makeMeasureSpec(rowHeight - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY));
				}

				final int childWidth = child.getMeasuredWidth();
				final int childHeight = child.getMeasuredHeight();
				int verticalGravity;
				// The switch compares the whole gravity value, so only plain TOP, BOTTOM,
				// CENTER_VERTICAL or CENTER moves the child; a value combined with horizontal bits
				// stays at offset 0. With row height 60, child height 40 and margins 5+5, BOTTOM
				// gives 10 and centre gives 5.
				if (Gravity.isVertical(lp.gravity)) {
					verticalGravity = 0;
					switch (lp.gravity) {
					case Gravity.TOP:
						verticalGravity = 0;
						break;
					case Gravity.BOTTOM:
						verticalGravity = rowHeight - childHeight - lp.topMargin - lp.bottomMargin;
						break;
					case Gravity.CENTER_VERTICAL:
					case Gravity.CENTER:
						verticalGravity = (rowHeight - childHeight - lp.topMargin - lp.bottomMargin) / 2;
						break;
					}

				} else {
					verticalGravity = 0;
				}

				child.layout(columnLeft + lp.leftMargin, rowTop + verticalGravity + lp.topMargin + verticalGravityMargin, columnLeft
					+ childWidth + lp.leftMargin, rowTop + verticalGravity + childHeight + lp.topMargin + verticalGravityMargin);

				// Advances by the child's width and both margins, the same amount counted when the
				// row was built.
				columnLeft += childWidth + lp.leftMargin + lp.rightMargin;
			}

			rowTop += rowHeight;
		}
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
		return new LayoutParams(lp);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void setGravity(int gravity) {
		// An unchanged value skips the layout request. A gravity given for only one axis gets the
		// default for the other before it is stored.
		if (this.gravity != gravity) {
			if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
				gravity |= isRtlSupported() ? Gravity.START : Gravity.LEFT;
			}
			if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
				gravity |= Gravity.TOP;
			}

			this.gravity = gravity;
			requestLayout();
		}
	}

	public int getGravity() {
		return gravity;
	}

	private static boolean isRtlSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	public static class LayoutParams extends MarginLayoutParams {

		/**
		 * -1 means unset. Inflating from XML fills it from index 0 of the layout styleable;
		 * otherwise it stays -1, which is not a vertical gravity, so the child sits at its row's
		 * top.
		 */
		public int gravity = -1;

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);

			TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.FlowLayout_Layout);
			try {
				gravity = a.getInt(0, -1);
			} finally {
				a.recycle();
			}
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}

}
