/*
 * Carries one image load result to the statistics activity. It holds the item id, index, photo
 * index and bitmap given at construction. When run, it passes these to onPhotoLoaded, using the
 * parent listener's activity.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.TimeLineStatisActivity;

class TimeLineStatisBitmapTask implements Runnable {
    private final Bitmap bitmap;
    private final int index;
    private final long itemId;
    final TimeLineStatisImageLoadListener parent;
    private final int photoIndex;

    TimeLineStatisBitmapTask(TimeLineStatisImageLoadListener timeLineStatisImageLoadListener, long itemId, int index, int photoIndex, Bitmap bitmap) {
        this.parent = timeLineStatisImageLoadListener;
        this.itemId = itemId;
        this.index = index;
        this.photoIndex = photoIndex;
        this.bitmap = bitmap;
    }

    public void run() {
        TimeLineStatisActivity.onPhotoLoaded(this.parent.activity, this.itemId, this.index, this.photoIndex, this.bitmap);
    }
}
