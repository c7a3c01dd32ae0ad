/*
 * Finishes CommentActivity whenever the wait dialog is cancelled; the dialog argument is not
 * looked at.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.CommentActivity;

/**
 * Cancelling the wait while the activity detail loads its activity closes the screen, which has
 * nothing to show without it.
 */
public class ProgressDialogCancelListener implements DialogInterface.OnCancelListener {

    final CommentActivity activity;

    public ProgressDialogCancelListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
