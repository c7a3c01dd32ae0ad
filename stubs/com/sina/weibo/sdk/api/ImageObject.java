package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/**
 * Stand-in for the Weibo SDK (not the real SDK): the image of a shared status, a local file or a
 * bitmap.
 */
public class ImageObject {
    public String imagePath;
    public Bitmap bitmap;

    public void setImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean hasImage() {
        return bitmap != null || (imagePath != null && imagePath.length() > 0);
    }
}
