/*
 * Pull-to-refresh handler for FirstTimeActivity. It asks ActivityMgr to refresh the list for the
 * activity's baby id and stores the returned request id, which FirstTimeListMessageListener
 * matches against replies. onChanged does nothing.
 */
package unnamed;

import com.dw.btime.shopping.FirstTimeActivity;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.view.BTListView;
import com.dw.btime.shopping.view.BTListView.OnRefreshListener;

public class FirstTimeRefreshListener implements BTListView.OnRefreshListener {
    final FirstTimeActivity activity;

    public FirstTimeRefreshListener(FirstTimeActivity activity) {
        this.activity = activity;
    }

    public void onRefresh() {
        ActivityMgr actiMgr = BTEngine.singleton().getActivityMgr();
        FirstTimeActivity.setRequestResult(activity, actiMgr.refreshFirstTimeList(FirstTimeActivity.getBabyId(activity)));
    }

    public void onChanged() {
    }
}
