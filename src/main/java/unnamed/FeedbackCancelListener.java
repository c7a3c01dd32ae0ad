/*
 * Cancelling the feedback progress dialog, e.g. with the back key, routes to hideProgressDialog on
 * the Feedback activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.Feedback;

public class FeedbackCancelListener implements DialogInterface.OnCancelListener {
    final Feedback activity;

    public FeedbackCancelListener(Feedback activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        activity.hideProgressDialog();
    }
}
