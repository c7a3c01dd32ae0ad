/*
 * Message handler that hides the wait dialog first. It then closes the gallery screen when the
 * request succeeded, or keeps the screen open and shows the error code from arg1 when it failed.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.PhotoGalleryViewActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class FinishOnSuccessListener implements BTMessageLooper.OnMessageListener {
    final PhotoGalleryViewActivity activity;

    public FinishOnSuccessListener(PhotoGalleryViewActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onMessage(Message msg) {
        this.activity.hideWaitDialog();
        if (PhotoGalleryViewActivity.isMessageOK(msg)) {
            this.activity.finish();
        } else {
            CommonUI.showError(this.activity, msg.arg1);
        }
    }
}
