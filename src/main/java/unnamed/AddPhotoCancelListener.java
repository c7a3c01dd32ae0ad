/*
 * When a dialog it is attached to is cancelled, hides the add-photo activity's wait dialog; the
 * dialog argument is not inspected.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.AddPhotoBaseActivity;

public class AddPhotoCancelListener implements DialogInterface.OnCancelListener {
    final AddPhotoBaseActivity activity;

    public AddPhotoCancelListener(final AddPhotoBaseActivity a) {
        activity = a;
    }

    public void onCancel(final DialogInterface dialog) {
        activity.hideWaitDialog();
    }
}
