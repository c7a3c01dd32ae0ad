/*
 * Keeps the columns read for one picture and makes its thumbnail by decoding the file twice. The
 * first decode reads only the bounds; the second uses a power-of-two sample size, and the result
 * is rotated by the stored orientation. Subclasses share rotate, and equality by uri lets items
 * from different lists stand for the same picture.
 */
package com.dw.btime.shopping.mediapicker;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

/**
 * One picture of the media store with the columns the picker reads.
 */
public class MediaImage implements IImage {
    /** Longest side of a mini thumbnail, in pixels. */
    static final int MINI_THUMB_SIZE = 320;

    protected final ContentResolver mResolver;
    protected final Uri mUri;
    protected final String mDataPath;
    protected final long mDateTaken;
    protected final String mMimeType;
    protected final int mWidth;
    protected final int mHeight;
    /**
     * Package visible so that MediaImageList.getBucketIds can read the bucket without a getter.
     */
    final String mBucketId;
    final String mBucketName;
    protected final int mRotation;

    MediaImage(ContentResolver cr, Uri uri, String dataPath, long dateTaken, String mimeType,
            int width, int height, String bucketId, String bucketName, int rotation) {
        mResolver = cr;
        mUri = uri;
        mDataPath = dataPath;
        mDateTaken = dateTaken;
        mMimeType = mimeType;
        mWidth = width;
        mHeight = height;
        mBucketId = bucketId;
        mBucketName = bucketName;
        mRotation = rotation;
    }

    @Override
    public Uri fullSizeImageUri() {
        return mUri;
    }

    @Override
    public String getDataPath() {
        return mDataPath;
    }

    @Override
    public long getDateTaken() {
        return mDateTaken;
    }

    @Override
    public String getMimeType() {
        return mMimeType;
    }

    @Override
    public int getDegreesRotated() {
        return mRotation;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public Bitmap miniThumbBitmap() {
        if (mDataPath == null) {
            return null;
        }
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels; for an
            // unreadable file they come out negative, and the sample stays 1.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mDataPath, opts);
            int longest = Math.max(opts.outWidth, opts.outHeight);
            int sample = 1;
            // Doubles the sample while the decoded longest side would stay at least
            // MINI_THUMB_SIZE. A 4000 by 3000 picture goes to 2, 4 and 8 and stops before 16,
            // since 4000 / 16 = 250 is below 320, so it decodes at 500 by 375.
            while (longest / (sample * 2) >= MINI_THUMB_SIZE) {
                sample *= 2;
            }
            // Fresh options, so inJustDecodeBounds is off for the real decode.
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            Bitmap b = BitmapFactory.decodeFile(mDataPath, opts);
            return rotate(b, mRotation);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    static Bitmap rotate(Bitmap b, int degrees) {
        // Skips the matrix for a null bitmap or a whole turn; -90 is not a whole turn and does
        // rotate.
        if (b == null || degrees % 360 == 0) {
            return b;
        }
        Matrix m = new Matrix();
        m.setRotate(degrees);
        Bitmap r = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
        // The source is recycled only when a new bitmap was made, so the caller owns exactly one
        // bitmap either way.
        if (r != b) {
            b.recycle();
        }
        return r;
    }

    @Override
    public boolean equals(Object o) {
        // Equal by uri alone, so a VideoObject and a MediaImage with the same uri are equal;
        // hashCode matches this.
        return o instanceof MediaImage && ((MediaImage) o).mUri.equals(mUri);
    }

    @Override
    public int hashCode() {
        return mUri.hashCode();
    }
}
