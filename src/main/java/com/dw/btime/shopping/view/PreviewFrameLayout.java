/*
 * Measures itself as the largest box of the set aspect ratio that fits the size it is offered, and
 * passes that box to its children as exact specs. setAspectRatio stores the ratio and asks for a
 * new layout.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame of the camera preview: it keeps the aspect ratio (width / height) of the video being
 * recorded, fitting the largest such box into the space it is given.
 */
public class PreviewFrameLayout extends FrameLayout {

	private double mAspectRatio = 4.0 / 3.0;

	public PreviewFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A ratio of zero or less is rejected. Layout is requested only when the value actually
	 * changes.
	 */
	public void setAspectRatio(double ratio) {
		if (ratio <= 0.0) {
			throw new IllegalArgumentException();
		}
		if (mAspectRatio != ratio) {
			mAspectRatio = ratio;
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int width = MeasureSpec.getSize(widthSpec);
		int height = MeasureSpec.getSize(heightSpec);
		// The preview is landscape-shaped; on a portrait screen the ratio is turned over.
		double ratio = width < height ? 1.0 / mAspectRatio : mAspectRatio;
		// Offered 1080x1920 at a ratio of 4/3, the portrait case turns the ratio into 0.75. Since
		// 1080 is not above 1920*0.75=1440, the height becomes (int)(1080/0.75+0.5)=1440. A zero
		// size skips fitting.
		if (width > 0 && height > 0) {
			if (width > height * ratio) {
				width = (int) (height * ratio + 0.5);
			} else {
				height = (int) (width / ratio + 0.5);
			}
		}
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
