/*
 * Always closes the wait dialog first. On success the data is marked as updated; when the large
 * view exists and the screen is in album review, the view is also reloaded at the current record
 * and item, keeping the favourites-only setting. On failure an error is shown unless the activity
 * is paused.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.LargeViewActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.view.LargeView;

/**
 * Handles the reply to an edited record (/acti/update): closes the wait dialog and, on success,
 * reloads the viewer at the item that was shown.
 */
public class LargeViewActivityUpdateListener implements BTMessageLooper.OnMessageListener {
    final LargeViewActivity activity;

    public LargeViewActivityUpdateListener(LargeViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        activity.hideWaitDialog();
        if (LargeViewActivity.isMessageOK(msg)) {
            // Set on every success, even when no reload follows.
            LargeViewActivity.setDataUpdated(activity, true);
            LargeView largeView = LargeViewActivity.getLargeView(activity);
            if (largeView != null && LargeViewActivity.isAlbumReview(activity)) {
                // Zero ids are passed when the view has no current item.
                long actId = 0;
                long itemId = 0;
                LargeView.MediaItem item = largeView.getCurrentItem();
                if (item != null) {
                    actId = item.actId;
                    itemId = item.itemId;
                }
                // The reload runs between stop and start of the large view.
                largeView.stop();
                LargeViewActivity.callLoadActivities(activity, actId, itemId,
                        LargeViewActivity.isFavorOnly(activity));
                largeView.start();
            }
        } else if (!LargeViewActivity.isPaused(activity)) {
            // The server's error text is preferred; when it is empty the error is shown from the
            // code in msg.arg1.
            if (!TextUtils.isEmpty(activity.getErrorInfo(msg))) {
                CommonUI.showError(activity, activity.getErrorInfo(msg));
            } else {
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
