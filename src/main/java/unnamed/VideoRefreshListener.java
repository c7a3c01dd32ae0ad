package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.media.VideoActivity;

/**
 * Handles the reply to a refresh on the video screen. It always hides the wait dialog, then
 * branches on success. On success, the screen either stays open and rebuilds its item when the
 * message's "bid" matches, or finishes. On failure, it shows the error code from arg1. The
 * updating flag is cleared last on every path.
 */
public class VideoRefreshListener implements BTMessageLooper.OnMessageListener {
    final VideoActivity activity;

    public VideoRefreshListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        activity.hideWaitDialog();
        if (VideoActivity.isMessageOK(msg)) {
            // When the screen does not stay open it is closed without reading the message data.
            if (VideoActivity.shouldStayOpen(activity)) {
                Bundle data = msg.getData();
                long bid = data.getLong("bid", 0);
                if (bid == VideoActivity.getBid(activity)) {
                    // The new actid is stored before findActivity so the lookup and the rebuilt
                    // item use it.
                    VideoActivity.setActId(activity, data.getLong("actid", 0));
                    Activity actItem = BTEngine.singleton().getActivityMgr().findActivity(
                            VideoActivity.getBid(activity), VideoActivity.getActId(activity));
                    BabyData baby = BTEngine.singleton().getBabyMgr().getBaby(VideoActivity.getBid(activity));
                    VideoActivity.setItem(activity, VideoActivity.createItem(activity, actItem, baby));
                }
            } else {
                activity.finish();
            }
        } else {
            CommonUI.showError(activity, msg.arg1);
        }
        // Reset on every branch, including errors, finishing and a bid mismatch.
        VideoActivity.setUpdating(activity, false);
    }
}
