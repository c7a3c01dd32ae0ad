package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.PhotoGalleryViewActivity;

// ============================================
// Handler Classes
// ============================================

public class PhotoGalleryHandler extends Handler {
    final PhotoGalleryViewActivity activity;

    public PhotoGalleryHandler(PhotoGalleryViewActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The deferred indicator message: once the pager has laid out, the dots mark the page shown.
     * Its what and data fields are not read.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        PhotoGalleryViewActivity.updateCurrentIndication(this.activity,
                PhotoGalleryViewActivity.getCurrentIndexOf(this.activity));
    }
}
