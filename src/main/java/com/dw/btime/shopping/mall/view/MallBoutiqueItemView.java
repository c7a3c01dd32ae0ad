/*
 * ImageView used as an AbsListView row whose size comes from the bound item; it shows a grey
 * placeholder when no thumbnail bitmap is given.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.AbsListView;
import android.widget.ImageView;

public class MallBoutiqueItemView extends ImageView {
	private int screenWidth = 0;

	public MallBoutiqueItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources resources = this.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		screenWidth = dm.widthPixels;
	}

	/**
	 * When the item lacks a positive width or height, it defaults to the full screen width and
	 * 0.693 of that as height, written back into the item. For example, 1080 px wide gives
	 * (int)748.44 = 748 px high. Existing params are changed in place; otherwise new AbsListView
	 * params are set.
	 */
	public void setInfo(MallSaleUIItem.MallSaleDataItem item) {
		if (item != null) {
			if (item.displayWidth <= 0 || item.displayHeight <= 0) {
				item.displayHeight = (int) (screenWidth * 0.693F);
				item.displayWidth = screenWidth;
			}
			AbsListView.LayoutParams params = (AbsListView.LayoutParams) getLayoutParams();
			if (params == null) {
				setLayoutParams(new AbsListView.LayoutParams(item.displayWidth, item.displayHeight));
			} else {
				params.height = item.displayHeight;
				params.width = item.displayWidth;
			}
		}
	}

	public void setThumb(Bitmap bitmap) {
		// A null bitmap shows a flat grey placeholder.
		if (bitmap != null) {
			setImageBitmap(bitmap);
		} else {
			setImageDrawable(new ColorDrawable(0xffeeeeee));
		}
	}
}
