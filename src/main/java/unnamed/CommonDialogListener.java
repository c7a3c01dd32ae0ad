/*
 * Delete-confirm handler: the negative button shows a wait dialog and asks the activity manager to
 * delete the shown activity, and the positive button does nothing.
 */
package unnamed;

import com.bravero.webser.activity.api.Activity;
import com.dw.btime.shopping.CommentActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.view.BTDialog;

/**
 * The confirm dialog of deleting the shown activity: its buttons are "cancel" (positive) and
 * "delete" (negative), so the negative button deletes.
 */
public class CommonDialogListener implements BTDialog.OnDlgClickListener {

    final CommentActivity activity;

    public CommonDialogListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
    }

    @Override
    public void onNegativeClick() {
        Activity act = CommentActivity.getActivity(activity);
        // With no loaded activity there is nothing to delete, so the dialog closes without sending
        // a request or showing the wait dialog.
        if (act == null) {
            return;
        }
        // ActivityDeleteReceiver closes the screen once /acti/del answers.
        activity.showWaitDialog();
        // The selected year and month go with the request. A false return means no request went
        // out and no reply will come to hide the wait dialog, so it is hidden here.
        if (!BTEngine.singleton().getActivityMgr().deleteActivity(act, CommentActivity.getSelectedYear(activity),
                CommentActivity.getSelectedMonth(activity))) {
            activity.hideWaitDialog();
        }
    }
}
