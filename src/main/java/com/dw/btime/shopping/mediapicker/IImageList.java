/*
 * Contract for an indexed list of media items, with lookup by URI, removal, explicit cursor open
 * and close, and a bucket map.
 */
package com.dw.btime.shopping.mediapicker;

import android.net.Uri;

import java.util.HashMap;

public interface IImageList {

	int getCount();

	IImage getImageAt(int index);

	IImage getImageForUri(Uri uri);

	int getImageIndex(IImage item);

	boolean isEmpty();

	boolean removeImage(IImage item);

	boolean removeImageAt(int index);

	void openCursor();

	void closeCursor();

	void close();

	HashMap<String, String> getBucketIds();

}
