/*
 * Turns the picker's selection map into an IImageList held wholly in memory. The constructor
 * builds one MediaImage per picked uri, and the list methods read and edit only that copy. Nothing
 * is queried, so the cursor methods do nothing and close just empties the list.
 */
package com.dw.btime.shopping.mediapicker;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The picked items as an image list, in the order they were picked, so the large view can page
 * through the current selection.
 */
public class SelectedImageList implements IImageList {
    private final ArrayList<IImage> mImages = new ArrayList<IImage>();

    /**
     * Map iteration follows insertion order, so items keep the pick order; entries with a null
     * value are skipped, so positions can differ from the map's.
     */
    public SelectedImageList(ContentResolver cr, LinkedHashMap<Uri, Util.PickerData> picked) {
        if (picked != null) {
            for (Map.Entry<Uri, Util.PickerData> entry : picked.entrySet()) {
                Util.PickerData data = entry.getValue();
                if (data != null) {
                    // Rebuilt items carry no mime type, bucket or rotation, and their size is the
                    // displayed size; equality still works by uri.
                    mImages.add(new MediaImage(cr, entry.getKey(), data.dataPath, data.dateToken, null,
                            data.width, data.height, null, null, 0));
                }
            }
        }
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public IImage getImageAt(int index) {
        return index >= 0 && index < mImages.size() ? mImages.get(index) : null;
    }

    @Override
    public IImage getImageForUri(Uri uri) {
        for (IImage image : mImages) {
            if (image.fullSizeImageUri().equals(uri)) {
                return image;
            }
        }
        return null;
    }

    @Override
    public int getImageIndex(IImage item) {
        return mImages.indexOf(item);
    }

    @Override
    public boolean isEmpty() {
        return mImages.isEmpty();
    }

    @Override
    public boolean removeImage(IImage item) {
        // Edits this copy only; the map given to the constructor is not changed.
        return mImages.remove(item);
    }

    @Override
    public boolean removeImageAt(int index) {
        if (index < 0 || index >= mImages.size()) {
            return false;
        }
        mImages.remove(index);
        return true;
    }

    @Override
    public void openCursor() {
    }

    @Override
    public void closeCursor() {
    }

    @Override
    public void close() {
        mImages.clear();
    }

    @Override
    public HashMap<String, String> getBucketIds() {
        // Selected items carry no bucket, so the map is always empty.
        return new HashMap<String, String>();
    }
}
