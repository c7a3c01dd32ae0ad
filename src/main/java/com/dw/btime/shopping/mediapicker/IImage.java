/*
 * Describes one media store item to the picker. It carries the uri used as the selection key, the
 * file path, the time taken, the type, the size and the rotation, and it can make a small
 * thumbnail.
 */
package com.dw.btime.shopping.mediapicker;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * One picture or video of the device's media store, as the picker's lists hand it out.
 */
public interface IImage {

	/** The content uri of the full-size item; the picker keys its selection by it. */
	Uri fullSizeImageUri();

	/** Path of the file on the device. */
	String getDataPath();

	/** When the item was taken, in milliseconds. */
	long getDateTaken();

	String getMimeType();

	/** Rotation to apply for display: 0, 90, 180 or 270. */
	int getDegreesRotated();

	int getWidth();

	int getHeight();

	/** A small thumbnail, or null when none can be made; the caller owns and recycles it. */
	Bitmap miniThumbBitmap();
}
