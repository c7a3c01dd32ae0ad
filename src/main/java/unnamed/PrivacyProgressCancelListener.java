/*
 * Dismisses the progress dialog through the screen's own call. The logout request is not
 * cancelled, so its reply receiver later dismisses again and shows the result.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.PrivacyMainActivity;

/**
 * Cancel of the PrivacyMainActivity progress dialog: the dialog is dismissed; the request's reply
 * still arrives.
 */
public class PrivacyProgressCancelListener implements DialogInterface.OnCancelListener {
    final PrivacyMainActivity activity;

    public PrivacyProgressCancelListener(PrivacyMainActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        PrivacyMainActivity.dismissProgress(activity);
    }
}
