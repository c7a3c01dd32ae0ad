/*
 * Delivers a loaded avatar bitmap to the report management screen. run passes the id, url index,
 * type and bitmap, all captured at construction, to setAvatarBitmap.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.forum.ForumReportMgrActivity;

class ReportImageRunnable2 implements Runnable {
    /**
     * ReportImageLoadListener2 supplies the activity when run executes.
     */
    final ReportImageLoadListener2 outer;
    private final long id;
    private final int urlIndex;
    private final int type;
    private final Bitmap bitmap;

    ReportImageRunnable2(ReportImageLoadListener2 outer, long id, int urlIndex, int type, Bitmap bitmap) {
        this.outer = outer;
        this.id = id;
        this.urlIndex = urlIndex;
        this.type = type;
        this.bitmap = bitmap;
    }

    public void run() {
        ForumReportMgrActivity.setAvatarBitmap(outer.activity, id, urlIndex, type, bitmap);
    }
}
