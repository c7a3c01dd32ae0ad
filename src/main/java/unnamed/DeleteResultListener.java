/*
 * Handles the reply to a photo delete request. The wait dialog is hidden first. A successful reply
 * then removes the photo from the gallery, and a failed one shows the error code carried in arg1.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.PhotoGalleryViewActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class DeleteResultListener implements BTMessageLooper.OnMessageListener {
    final PhotoGalleryViewActivity activity;

    public DeleteResultListener(PhotoGalleryViewActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onMessage(Message msg) {
        this.activity.hideWaitDialog();
        if (PhotoGalleryViewActivity.isMessageOK(msg)) {
            PhotoGalleryViewActivity.removePhoto(this.activity);
        } else {
            CommonUI.showError(this.activity, msg.arg1);
        }
    }
}
