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
     * Any message at all only sets the received flag. Its what and data fields are not read.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        PhotoGalleryViewActivity.setMessageReceived(this.activity, true);
    }
}
