/*
 * Cancel handler for a dialog on the apply-info entry screen: when the dialog is cancelled, it
 * calls hideWaitDialog on the activity so the wait indicator does not stay up.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.mall.MallApplyInfoEnterActivity;

public class MallApplyInfoEnterCancelListener implements DialogInterface.OnCancelListener {
    final MallApplyInfoEnterActivity activity;

    public MallApplyInfoEnterCancelListener(MallApplyInfoEnterActivity mallApplyInfoEnterActivity) {
        this.activity = mallApplyInfoEnterActivity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.activity.hideWaitDialog();
    }
}
