/*
 * Handles a tap on the timeline adapter's request-add control. It logs the event "Request Add
 * Activity" and sends a data-ask request for the current baby id through the engine's baby
 * manager. It then stores the returned request id in the activity's mDataAskRequestId and shows
 * the wait dialog.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.ActiListActivity;
import com.dw.btime.shopping.ActiListActivity.TimelineAdapter;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.engine.BTEngine;

public class ActiRequestAddClickListener implements View.OnClickListener {
    final ActiListActivity.TimelineAdapter adapter;

    public ActiRequestAddClickListener(final ActiListActivity.TimelineAdapter ta) {
        adapter = ta;
    }

    public void onClick(final View v) {
        Flurry.logEvent("Request Add Activity");
        ActiListActivity.TimelineAdapter.getActivity(adapter).mDataAskRequestId = BTEngine.singleton().getBabyMgr()
                .requestDataAsk(ActiListActivity.TimelineAdapter.getActivity(adapter).getCurrentBid());
        ActiListActivity.TimelineAdapter.getActivity(adapter).showWaitDialog();
    }
}
