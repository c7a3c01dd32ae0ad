/*
 * Closes the activity's wait dialog when the user cancels it, by calling hideWaitDialog on the
 * activity given at construction.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.mall.MallUserLikeListActivity;

public class WaitDialogCancelListener5 implements DialogInterface.OnCancelListener {
    final MallUserLikeListActivity activity;
    public WaitDialogCancelListener5(final MallUserLikeListActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        activity.hideWaitDialog();
    }
}
