/*
 * Confirmation listener for the message screen: confirming asks the message manager to remove
 * notifications (true, 0) and shows a wait dialog, while declining does nothing.
 */
package unnamed;

import com.dw.btime.shopping.MsgActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.view.BTDialog;

public class ClearNotificationsDialogListener implements BTDialog.OnDlgClickListener {
    final MsgActivity activity;

    public ClearNotificationsDialogListener(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNegativeClick() {
    }

    @Override
    public void onPositiveClick() {
        BTEngine.singleton().getMsgMgr().refreshRemoveNotification(true, 0);
        activity.showWaitDialog();
    }
}
