/*
 * Handles the reply to an activity list request from the large view screen. A reply whose request
 * id is 0 or not the screen's current id is dropped. A matching reply clears the loading state
 * first. On success with the refresh flag, the viewer restarts at position 0 with items collected
 * again and the page counter reset; without the flag, the new activities are appended. Errors show
 * only while the screen is not paused.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.LargeViewActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;

import java.util.List;

public class LargeViewActivityListMessageListener implements BTMessageLooper.OnMessageListener {
    final LargeViewActivity activity;

    public LargeViewActivityListMessageListener(LargeViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        Bundle bundle = msg.getData();
        int requestId = bundle.getInt("requestId", 0);
        // A requestId of 0 means the key was absent, and such a reply is never accepted.
        if (requestId == 0 || requestId != LargeViewActivity.getRequestId(activity)) {
            return;
        }

        LargeViewActivity.callSetLoadingState(activity, 0);
        if (LargeViewActivity.isMessageOK(msg)) {
            LargeViewActivity.setDataUpdated(activity, true);
            boolean refresh = bundle.getBoolean("refresh", false);
            ActivityListRes res = (ActivityListRes)msg.obj;
            List<Activity> activities = res.getList();
            if (refresh) {
                //重新载入数据
                LargeViewActivity.setCurrentPosition(activity, 0);
                List items = LargeViewActivity.callCollectActivityItems(activity, 0L, 0L, LargeViewActivity.isFavorOnly(activity));
                LargeViewActivity.getLargeView(activity).setActivityItems(items, LargeViewActivity.getBid(activity));
                // Layout is requested only while the screen is visible.
                if (!LargeViewActivity.isPaused(activity)) {
                    LargeViewActivity.getLargeView(activity).requestLayout();
                }
                // Positions count from zero, so the counter shows position plus one over the photo
                // count, such as 1/12 after a refresh.
                String value = (LargeViewActivity.getCurrentPosition(activity)+1) + "/" + LargeViewActivity.getLargeView(activity).getPhotoCount();
                LargeViewActivity.getPageIndexText(activity).setText(value);
            } else {
                // Without refresh, the returned activities are added to the ones already shown.
                LargeViewActivity.callAppendActivities(activity, activities);
            }
        } else if (LargeViewActivity.isMessageError(msg)) {
            if (!LargeViewActivity.isPaused(activity)) {
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
