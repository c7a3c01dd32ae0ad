/*
 * Hides the activity's wait dialog when the dialog it is attached to is cancelled.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.BabyListBaseActivity;

public class BabyListCancelListener implements DialogInterface.OnCancelListener {
    final BabyListBaseActivity activity;

    public BabyListCancelListener(BabyListBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.hideWaitDialog();
    }
}
