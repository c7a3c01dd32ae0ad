/*
 * Handles replies to the cell screen's activity list request. A reply is processed only when its
 * "requestId" is nonzero and equals the activity's current request id, so replies to older
 * requests are dropped. On success it either rebuilds the whole list, when "refresh" is set, or
 * passes the returned list to populateItems, then clears mDataChanged. On error it shows the arg1
 * code unless paused.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.TimeLineCellActivity;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

import java.util.List;

public class TimeLineCellListLoadHandler implements OnMessageListener {
    final TimeLineCellActivity activity;

    public TimeLineCellListLoadHandler(TimeLineCellActivity activity) {
        this.activity = activity;
    }

    public void onMessage(Message msg) {
        Bundle bundle = msg.getData();
        int reqId = bundle.getInt("requestId", 0);
        // A missing key also reads as 0, and 0 never counts as a match.
        if (reqId != 0 && reqId == TimeLineCellActivity.getRequestId(this.activity)) {
            boolean countChanged;
            // Load state is reset before the outcome is checked, so it is reset on failure too.
            TimeLineCellActivity.setLoadState(this.activity, 0, false);
            if (TimeLineCellActivity.isMessageOK(msg)) {
                boolean refresh = bundle.getBoolean("refresh", false);
                int size = bundle.getInt("count", 0);
                if (refresh) {
                    TimeLineCellActivity.callRebuildActivityList(this.activity);
                } else {
                    ActivityListRes res = (ActivityListRes) msg.obj;
                    List<Activity> actList = res.getList();
                    // countChanged is true when the page holds at least "count" items. With count
                    // 20, a list of 20 gives true and a list of 15 gives false.
                    if (actList.size() < size) {
                        countChanged = false;
                    } else {
                        countChanged = true;
                    }
                    TimeLineCellActivity.populateItems(this.activity, actList, countChanged);
                }
                // Cleared on both the refresh and the populate path, but left as is on error.
                this.activity.mDataChanged = false;
            } else if (TimeLineCellActivity.isMessageError(msg) && !this.activity.mPause) {
                CommonUI.showError(this.activity, msg.arg1);
            }
        }
    }
}
