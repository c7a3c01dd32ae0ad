/*
 * Runs on the UI thread and hands the loaded bitmap and its target view to the report activity's
 * setThumbBitmap. It reaches the activity through the listener that created it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dw.btime.shopping.event.EventCreateReportActivity;

class ReportImageRunnable implements Runnable {
    final ReportImageLoadListener listener;
    private final Object target;
    private final Bitmap bitmap;

    ReportImageRunnable(ReportImageLoadListener _listener, Object _target, Bitmap _bitmap) {
        this.listener = _listener;
        this.target = _target;
        this.bitmap = _bitmap;
    }

    @Override
    public void run() {
        // The loader's object must be an ImageView or null; any other type throws
        // ClassCastException here.
        ImageView imageView = (ImageView)this.target;
        EventCreateReportActivity.setThumbBitmap(this.listener.activity, imageView, this.bitmap);
    }
}
