/*
 * Handles the response to a report-list request. It clears the list state first, then on success
 * applies any server status as the activity's mode. It replaces the reports only when the reply
 * matches the current refresh request and otherwise just redraws the list. It then shows the
 * bottom bar when the mode is a "more" type. On failure it shows the empty state if no items are
 * listed yet, and otherwise shows the error.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.event.api.TrialReport;
import com.bravero.webser.event.api.TrialReportListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.event.EventReportListActivity;

import java.util.List;

public class EventReportListMessageListener implements BTMessageLooper.OnMessageListener {
    final EventReportListActivity activity;

    public EventReportListMessageListener(EventReportListActivity eventReportListActivity) {
        this.activity = eventReportListActivity;
    }

    @Override
    public void onMessage(Message msg) {
        List<TrialReport> arr = null;
        Bundle bundle = msg.getData();
        int requestId = bundle.getInt("requestId", 0);
        // Reset runs before the result check, so a failed request also leaves the list state
        // cleared.
        EventReportListActivity.setListState(this.activity, 0, false, false);
        if (EventReportListActivity.isMessageOK(msg)) {
            TrialReportListRes res = (TrialReportListRes) msg.obj;
            if (res != null) {
                arr = res.getReportList();
                // A null status leaves the current mode unchanged.
                if (res.getStatus() != null) {
                    EventReportListActivity.setMode(this.activity, res.getStatus().intValue());
                }
            }
            boolean topRefresh = false;
            boolean hasMore = false;
            // Only a nonzero refresh tag equal to this message's requestId counts as a top
            // refresh. With tag 7 and requestId 7 the list is replaced; with tag 0 or requestId 8
            // it is only redrawn.
            if (!(EventReportListActivity.getRefreshTag(this.activity) == 0 || EventReportListActivity.getRefreshTag(this.activity) != ((long) requestId))) {
                topRefresh = true;
                int count = bundle.getInt("count", 0);
                // hasMore is set when a full page came back: with count 20, 20 reports mean more
                // may follow, while 15 reports or a null list mean none.
                if (!(arr == null || arr.size() < count)) {
                    hasMore = true;
                }
            }
            if (topRefresh) {
                EventReportListActivity.setReports(this.activity, arr, hasMore);
            } else {
                EventReportListActivity.refreshList(this.activity);
            }
            EventReportListActivity.setBottomVisible(this.activity, EventReportListActivity.isMoreType(this.activity, EventReportListActivity.getMode(this.activity)));
        } else if (EventReportListActivity.getItems(this.activity) == null || EventReportListActivity.getItems(this.activity).size() == 0) {
            // No items are on screen, so the empty state is shown; when items already exist, the
            // error for msg.arg1 is shown instead and the list is kept.
            EventReportListActivity.setEmptyState(this.activity, true, true);
        } else {
            CommonUI.showError(this.activity, msg.arg1);
        }
    }
}
