/*
 * Holds one bitmap together with the key it is stored under, tied to the cache manager given at
 * construction. The bitmap and key both start null and are filled in only through the setters.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageCacheMgr;

public class ImageCacheItem {
    /**
     * Set once by the private constructor and never read inside this class.
     */
    final ImageCacheMgr cacheMgr;

    private Bitmap bitmap;
    private String key;

    private ImageCacheItem(ImageCacheMgr imageCacheMgr) {
        this.cacheMgr = imageCacheMgr;
    }

    // Accessor constructor for callers outside this class; the second argument is ignored.
    public ImageCacheItem(ImageCacheMgr imageCacheMgr, ImageCacheItem marker) {
        this(imageCacheMgr);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

}
