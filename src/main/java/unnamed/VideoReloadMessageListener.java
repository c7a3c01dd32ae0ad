/*
 * Reloads the video screen's item when an engine message reports a matching "bid". Messages are
 * dropped while the screen is paused or when isMessageOK rejects them. On a match, it stores the
 * message's "actid" (0 if absent) and rebuilds the item from the activity and baby found for the
 * screen's bid.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.media.VideoActivity;

public class VideoReloadMessageListener implements BTMessageLooper.OnMessageListener {
    final VideoActivity activity;

    public VideoReloadMessageListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        if (!VideoActivity.isPaused(activity) && VideoActivity.isMessageOK(msg)) {
            Bundle data = msg.getData();
            long aid = data.getLong("bid", 0);
            // Messages for another bid are ignored, and a missing "bid" reads as 0.
            if (aid == VideoActivity.getBid(activity)) {
                // The actid is set first so the following lookup finds the activity for the new
                // id.
                VideoActivity.setActId(activity, data.getLong("actid", 0));
                Activity actItem = BTEngine.singleton().getActivityMgr().findActivity(
                        VideoActivity.getBid(activity), VideoActivity.getActId(activity));
                BabyData baby = BTEngine.singleton().getBabyMgr().getBaby(VideoActivity.getBid(activity));
                VideoActivity.setItem(activity, VideoActivity.createItem(activity, actItem, baby));
            }
        }
    }
}
