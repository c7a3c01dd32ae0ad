/*
 * Hides the activity's wait dialog when that dialog is cancelled, through the activity's own
 * hideWaitDialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.treasury.TreasuryArtCommentBaseActivity;

public class WaitDialogCancelListener6 implements DialogInterface.OnCancelListener {
    final TreasuryArtCommentBaseActivity activity;

    public WaitDialogCancelListener6(final TreasuryArtCommentBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        this.activity.hideWaitDialog();
    }
}
