/*
 * Row of dot images showing which page is current. The dots are added to a child container found
 * after XML inflation, so setPageCount needs the layout to contain indicator_container.
 * setPageCount rebuilds the dots and highlights the first; setCurrentPage then swaps images by
 * index.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.util.BTLog;

public class Indicator extends LinearLayout {
	private int pageCount = 0;
	private int focusResId = R.drawable.shape_page_indicator;
	private int unfocusResId = R.drawable.shape_page_indicator_other;
	private int currentPage = 0;
	private ViewGroup pageContainer;

	public Indicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Indicator(Context context) {
		super(context);
	}
	 
	public void setPageCount(int count, int focusResId, int unfocusResId, int interval) {
		this.pageCount = count;
		this.focusResId = focusResId;
		this.unfocusResId = unfocusResId;
		LayoutParams llp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		LayoutParams llpSub = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Only dots after the first get the left margin, so the interval falls between dots. All
		// the later dots share this one params object.
		llpSub.leftMargin = interval;
		if (pageContainer != null) {
			pageContainer.removeAllViews();
		}
		for (int i = 0; i < pageCount; i++) {
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			if (i == 0) {
				iv.setImageResource(focusResId);
				pageContainer.addView(iv, llp);
			} else {
				iv.setImageResource(unfocusResId);
				pageContainer.addView(iv, llpSub);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		try {
			pageContainer = (ViewGroup) findViewById(R.id.indicator_container);
		} catch (Resources.NotFoundException e) {
			BTLog.e("btime", "Can't find necessary layout elements for Indicator");
		}
	}
	
	/**
	 * The given images apply to this call only, and the stored page and ids stay unchanged, so a
	 * later setFocusResId redraws with the stored ones.
	 */
	public void setCurrentPage(int currentPage, int focusResId, int unfocusResId) {
		for (int i = 0; i < pageCount; i++) {
			ImageView iv = (ImageView) pageContainer.getChildAt(i);
			if (i == currentPage) {
				iv.setImageResource(focusResId);
			}
			else {
				iv.setImageResource(unfocusResId);
			}
		}
		
	}

	/**
	 * Each index below pageCount is cast to ImageView, so pageCount must match the dots built by
	 * setPageCount.
	 */
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
		for (int i = 0; i < pageCount; i++) {
			ImageView iv = (ImageView) pageContainer.getChildAt(i);
			if (i == currentPage) {
				iv.setImageResource(focusResId);
			}
			else {
				iv.setImageResource(unfocusResId);
			}
		}
	}
	

	public void setFocusResId(int focusResId, int unfocusResId) {
		this.focusResId = focusResId;
		this.unfocusResId = unfocusResId;
		setCurrentPage(currentPage);
	}
	
}
