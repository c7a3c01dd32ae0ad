/*
 * Reacts to engine messages for the video screen. It ignores messages while the screen is paused,
 * messages that fail isMessageOK, and messages whose "bid" differs from the screen's own. For a
 * match, it stores the message's "actid" (0 if absent), then rebuilds the displayed item from the
 * activity and baby looked up for that bid.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.media.VideoActivity;

public class VideoBabyMessageListener implements BTMessageLooper.OnMessageListener {
    final VideoActivity activity;

    public VideoBabyMessageListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        if (!VideoActivity.isPaused(activity) && VideoActivity.isMessageOK(msg)) {
            Bundle data = msg.getData();
            long bid = data.getLong("bid", 0);
            // A missing "bid" reads as 0, which only matches a screen whose own bid is 0.
            if (bid == VideoActivity.getBid(activity)) {
                // The actid is stored before findActivity so the lookup uses the new id.
                VideoActivity.setActId(activity, data.getLong("actid", 0));
                Activity actItem = BTEngine.singleton().getActivityMgr().findActivity(
                        VideoActivity.getBid(activity), VideoActivity.getActId(activity));
                BabyData baby = BTEngine.singleton().getBabyMgr().getBaby(VideoActivity.getBid(activity));
                VideoActivity.setItem(activity, VideoActivity.createItem(activity, actItem, baby));
            }
        }
    }
}
