/*
 * Reports the result of adding a photo to favorites. Success shows a short tip. On failure, the
 * error text from getErrorInfo is shown when it is non-empty; otherwise the numeric error code in
 * arg1 is shown.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.PhotoGalleryViewActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class FavorResultListener implements BTMessageLooper.OnMessageListener {
    final PhotoGalleryViewActivity activity;

    public FavorResultListener(PhotoGalleryViewActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onMessage(Message msg) {
        if (PhotoGalleryViewActivity.isMessageOK(msg)) {
            CommonUI.showTipInfo(this.activity, R.string.tl_favor_added);
        } else if (!TextUtils.isEmpty(this.activity.getErrorInfo(msg))) {
            CommonUI.showError(this.activity, this.activity.getErrorInfo(msg));
        } else {
            CommonUI.showError(this.activity, msg.arg1);
        }
    }
}
