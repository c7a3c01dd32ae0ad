/*
 * Handles an activity-list reply in one of two ways, chosen by comparing the Bundle's requestId
 * with the timeline's pending load-more request id. A match means a load-more page: the list state
 * is reset and the returned items are handed on with a has-more flag. Otherwise the reply ends the
 * Statis load, which clears that flag and works with VaccineListMessageListener so
 * refreshAfterDelay runs once both loads are done. Either way an ActivityListPostRunnable is then
 * posted to the timeline handler.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.util.Utils;

import java.util.List;

public class ActivityListMessageListener implements OnMessageListener {
	/**
	 * Package-private so ActivityListPostRunnable can reach the timeline through this listener.
	 */
	final TimeLineActivity activity;

	public ActivityListMessageListener(TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message message) {
        Bundle arg = message.getData();
        int requestId = arg.getInt("requestId", 0);
        // A pending id of 0 means no load-more is outstanding, so this branch is taken whatever
        // requestId the message carries.
        if (TimeLineActivity.getMoreActivityRequestId(this.activity) == 0 || TimeLineActivity.getMoreActivityRequestId(this.activity) != requestId) {
            // Only acts while the Statis load flag is still set; otherwise nothing happens in this
            // branch.
            if (TimeLineActivity.isStatisLoading(this.activity)) {
                TimeLineActivity.setStatisLoading(this.activity, false);
                if (TimeLineActivity.isMessageOK(message)) {
                    TimeLineActivity.setNeedRefreshOnResume(this.activity, true);
                    TimeLineActivity.showActivityTip(this.activity, BTEngine.singleton().getActivityMgr().getTip(this.activity.mCurBid));
                    TimeLineActivity.refreshFlagGif(this.activity);
                } else if (TimeLineActivity.isMessageError(message) && !this.activity.mPause) {
                    CommonUI.showError(this.activity, message.arg1);
                }
                // Each of this listener and the vaccine-list listener clears its own flag and then
                // checks the other's, so whichever finishes last calls refreshAfterDelay.
                if (!TimeLineActivity.isActivityLoading(this.activity)) {
                    TimeLineActivity.refreshAfterDelay(this.activity);
                }
            }
        } else {
            TimeLineActivity.setListState(this.activity, 0, false, false);
            boolean hasMore = false;
            ActivityListRes ret = (ActivityListRes) message.obj;
            if (ret != null) {
                List<Activity> retItems = ret.getList();
                int count = arg.getInt("count", 0);
                if (TimeLineActivity.isMessageOK(message) && retItems != null && Utils.networkIsAvailable(this.activity)) {
                    // Fewer items than requested marks the end: with count 20, getting 20 back
                    // gives hasMore true, getting 12 leaves it false.
                    if (retItems.size() >= count) {
                        hasMore = true;
                    }
                } else {
                    // On error, a null list or no network, hasMore is forced true regardless of
                    // the count.
                    hasMore = true;
                }
                // A null response object skips this call, so no items are handed on.
                TimeLineActivity.setActivityItems(this.activity, retItems, hasMore);
            }
        }
        // The runnable is posted after either branch; with no handler it is not posted.
        if (TimeLineActivity.getHandler(this.activity) != null) {
            TimeLineActivity.getHandler(this.activity).post(new 
					ActivityListPostRunnable(this));
		}
	}
}
