/*
 * Handles the reply to a request on the current media in the large viewer. In album review mode,
 * success stops the viewer, picks a neighbouring item to land on, reloads the activities around it
 * and restarts the viewer. It then leaves with a result when no photos remain, or updates the page
 * counter. Outside album review, success finishes the screen with RESULT_OK and an act_delete
 * flag. Failure shows the error code.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.LargeViewActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.view.LargeView;

public class LargeViewMediaMessageListener implements BTMessageLooper.OnMessageListener {
    final LargeViewActivity activity;

    public LargeViewMediaMessageListener(LargeViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        // The wait dialog is hidden before any branch, so it closes on failure too.
        activity.hideWaitDialog();
        if (LargeViewActivity.isMessageOK(msg)) {
            if (LargeViewActivity.isAlbumReview(activity)) {
                LargeViewActivity.setDataUpdated(activity, true);
                LargeViewActivity.getLargeView(activity).stop();

                LargeView.MediaItem item;
                // On the last photo the previous item is chosen, otherwise the next one. For
                // example, position 4 of 5 photos uses the previous item, and position 2 uses the
                // next.
                if (LargeViewActivity.getCurrentPosition(activity) >= LargeViewActivity.getLargeView(activity).getPhotoCount() - 1) {
                    item = LargeViewActivity.getLargeView(activity).getPrevItem();
                } else {
                    item = LargeViewActivity.getLargeView(activity).getNextItem();
                }
                long actId = 0;
                long itemId = 0;
                // With no neighbour, both ids stay 0 and are passed on that way to the reload.
                if (item != null) {
                    actId = item.actId;
                    itemId = item.itemId;
                }
                // The reload happens while the viewer is stopped, and the viewer starts again
                // right after.
                LargeViewActivity.callLoadActivities(activity, actId, itemId, LargeViewActivity.isFavorOnly(activity));

                LargeViewActivity.getLargeView(activity).start();
                // When the reload leaves no photos, the screen exits with its result.
                if (LargeViewActivity.getLargeView(activity).getPhotoCount() <= 0) {
                    LargeViewActivity.callBackWithResult(activity);
                } else {
                    if (LargeViewActivity.getPageIndexText(activity) != null) {
                        String value;
                        // A position past the end clamps the counter to count/count. For example,
                        // position 5 with 5 photos shows 5/5, not 6/5.
                        if (LargeViewActivity.getCurrentPosition(activity) >= LargeViewActivity.getLargeView(activity).getPhotoCount()) {
                            value = LargeViewActivity.getLargeView(activity).getPhotoCount() + "/" + LargeViewActivity.getLargeView(activity).getPhotoCount();
                        } else {
                            value = (LargeViewActivity.getCurrentPosition(activity) + 1) + "/" + LargeViewActivity.getLargeView(activity).getPhotoCount();
                        }
                        LargeViewActivity.getPageIndexText(activity).setText(value);
                    }
                }
            } else {
                // Outside album review, the caller learns through act_delete that the screen
                // closed after a successful reply.
                Intent intent = new Intent();
                intent.putExtra("act_delete", true);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        } else {
            CommonUI.showError(activity, msg.arg1);
        }
    }
}
