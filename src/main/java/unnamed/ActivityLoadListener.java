/*
 * Handles the reply to an activity load or edit request for the gallery. The wait dialog is hidden
 * first, whatever the result, and failures show the error code from arg1. The edit-pending flag is
 * cleared last, on every path.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.activity.api.Activity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.PhotoGalleryViewActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class ActivityLoadListener implements BTMessageLooper.OnMessageListener {
    final PhotoGalleryViewActivity activity;

    public ActivityLoadListener(PhotoGalleryViewActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onMessage(Message msg) {
        this.activity.hideWaitDialog();
        if (PhotoGalleryViewActivity.isMessageOK(msg)) {
            // When the gallery was opened from the pregnancy side, a successful reply only removes
            // the current photo instead of reloading an activity.
            if (!PhotoGalleryViewActivity.isFromPregnant(this.activity)) {
                Bundle args = msg.getData();
                // A reply for another baby id changes nothing more, but the dialog has already
                // been hidden and the pending flag is still cleared.
                if (args.getLong("bid", 0) == PhotoGalleryViewActivity.getBabyId(this.activity)) {
                    Activity act;
                    // The id is stored before findActivity, which reads it back through
                    // getActivityId.
                    PhotoGalleryViewActivity.setActivityId(this.activity, args.getLong("actid", 0));
                    act = BTEngine.singleton().getActivityMgr().findActivity(PhotoGalleryViewActivity.getBabyId(this.activity), PhotoGalleryViewActivity.getActivityId(this.activity));
                    PhotoGalleryViewActivity.setAllowDelete(this.activity, this.activity.isAllowActivityDel(act));
                    PhotoGalleryViewActivity.setAllowFavor(this.activity, this.activity.isAllowActivityFavor(act));
                    PhotoGalleryViewActivity.reloadActivityPhotos(this.activity, act);
                }
            } else {
                PhotoGalleryViewActivity.removePhoto(this.activity);
            }
        } else {
            CommonUI.showError(this.activity, msg.arg1);
        }
        PhotoGalleryViewActivity.setEditPending(this.activity, false);
    }
}
