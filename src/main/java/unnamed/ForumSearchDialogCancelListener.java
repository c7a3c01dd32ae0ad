/*
 * Dialog cancel handler that hides the search activity's wait dialog when the dialog is cancelled.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.forum.ForumSearchListActivity;

public class ForumSearchDialogCancelListener implements DialogInterface.OnCancelListener {

    final ForumSearchListActivity searchActivity;

    public ForumSearchDialogCancelListener(ForumSearchListActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        searchActivity.hideWaitDialog();
    }

}
