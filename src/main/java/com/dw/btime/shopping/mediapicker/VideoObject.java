/*
 * A MediaImage whose rotation is always 0 and whose thumbnail comes from the platform's video
 * frame extraction instead of decoding the file as a picture.
 */
package com.dw.btime.shopping.mediapicker;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * One video of the media store; the picker hands videos to an outside player instead of its
 * large view.
 */
public class VideoObject extends MediaImage {

    VideoObject(ContentResolver cr, Uri uri, String dataPath, long dateTaken, String mimeType,
            int width, int height, String bucketId, String bucketName) {
        super(cr, uri, dataPath, dateTaken, mimeType, width, height, bucketId, bucketName, 0);
    }

    @Override
    public Bitmap miniThumbBitmap() {
        if (mDataPath == null) {
            return null;
        }
        try {
            // MINI_KIND asks for a reduced frame. Failures of any kind, memory errors included,
            // yield null, and the frame is never rotated.
            return ThumbnailUtils.createVideoThumbnail(mDataPath, MediaStore.Images.Thumbnails.MINI_KIND);
        } catch (Throwable e) {
            return null;
        }
    }
}
