/*
 * Click handler that starts a logistics request for the detail activity's current order id and
 * stores the returned request id on the activity with setLogisticsRequestId, ignoring which view
 * was clicked.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallOrderDetailBaseActivity;

public class LogisticsClickListener implements View.OnClickListener {
    final MallOrderDetailBaseActivity activity;

    LogisticsClickListener(MallOrderDetailBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int requestId = activity.toLogistics(activity.mCurOid);
        activity.setLogisticsRequestId(requestId);
    }
}
