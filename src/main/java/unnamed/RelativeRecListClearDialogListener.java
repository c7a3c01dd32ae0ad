/*
 * Confirm-dialog handler for clearing recommendations in RelativeRecListActivity: a positive click
 * starts a refreshClearRecommand request through BabyMgr for the screen's baby unless one is
 * already pending, and a negative click does nothing.
 */
package unnamed;

import com.dw.btime.shopping.RelativeRecListActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class RelativeRecListClearDialogListener implements OnDlgClickListener {

    RelativeRecListActivity activity;

    public RelativeRecListClearDialogListener(final RelativeRecListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        // A non-zero pending request id means a clear is in flight, so a second tap sends nothing.
        if ((RelativeRecListActivity.getPendingClearRequestId(activity) == 0)) {
            BabyMgr babyMgr = BTEngine.singleton().getBabyMgr();
            int requestId = babyMgr.refreshClearRecommand(RelativeRecListActivity.getBabyId(this.activity));
            // The returned id is stored so RelativeRecListClearListener can match the reply to it
            // and reset it to 0.
            RelativeRecListActivity.setPendingClearRequestId(this.activity, requestId);
            this.activity.showWaitDialog();
          }

    }

    @Override
    public void onNegativeClick() {
    }

}
