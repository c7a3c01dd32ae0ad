/*
 * On cancel, only calls hideWaitDialog on the add-photo activity passed in at construction. The
 * dialog argument is not read.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.AddPhotoBaseActivity;

public class AddPhotoWaitCancelListener implements DialogInterface.OnCancelListener {
    final AddPhotoBaseActivity activity;

    public AddPhotoWaitCancelListener(final AddPhotoBaseActivity a) {
        activity = a;
    }

    public void onCancel(final DialogInterface dialog) {
        activity.hideWaitDialog();
    }
}
