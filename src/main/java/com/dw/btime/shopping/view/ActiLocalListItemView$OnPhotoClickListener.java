package com.dw.btime.shopping.view;

/**
 * Called when a row's thumbnail is tapped, with the activity id and the photo index.
 */
public interface ActiLocalListItemView$OnPhotoClickListener {
		public void onLocalPhotoClick(long actId, int index);
	}
