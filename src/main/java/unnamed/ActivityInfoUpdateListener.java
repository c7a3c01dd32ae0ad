/*
 * Refreshes the gallery screen of a PhotoGalleryViewActivity when the engine's message looper
 * reports that an activity changed. On a successful message for the gallery's baby id, it stores
 * the new activity id and fetches that activity from the activity manager. It then recomputes the
 * delete and favor permissions from the activity and reloads the photos.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.activity.api.Activity;
import com.dw.btime.shopping.PhotoGalleryViewActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class ActivityInfoUpdateListener implements BTMessageLooper.OnMessageListener {
    final PhotoGalleryViewActivity activity;

    public ActivityInfoUpdateListener(PhotoGalleryViewActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onMessage(Message msg) {
        if (PhotoGalleryViewActivity.isMessageOK(msg)) {
            Bundle args = msg.getData();
            // Messages for other babies are ignored. A missing "bid" reads as 0, so it matches
            // only a gallery whose baby id is 0.
            if (args.getLong("bid", 0) == PhotoGalleryViewActivity.getBabyId(this.activity)) {
                Activity act;
                // The id must be stored before the lookup, because findActivity reads it back
                // through getActivityId.
                PhotoGalleryViewActivity.setActivityId(this.activity, args.getLong("actid", 0));
                act = BTEngine.singleton().getActivityMgr().findActivity(PhotoGalleryViewActivity.getBabyId(this.activity), PhotoGalleryViewActivity.getActivityId(this.activity));
                PhotoGalleryViewActivity.setAllowDelete(this.activity, this.activity.isAllowActivityDel(act));
                PhotoGalleryViewActivity.setAllowFavor(this.activity, this.activity.isAllowActivityFavor(act));
                PhotoGalleryViewActivity.reloadActivityPhotos(this.activity, act);
            }
        }
    }
}
