/*
 * When a dialog on the verify screen is cancelled, this hides the activity's wait dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.GestureVerifyActivity;

public class GestureVerifyCancelListener implements DialogInterface.OnCancelListener {
    final GestureVerifyActivity activity;

    public GestureVerifyCancelListener(GestureVerifyActivity gestureVerifyActivity) {
        this.activity = gestureVerifyActivity;
    }

    public void onCancel(DialogInterface dialog) {
        this.activity.hideWaitDialog();
    }
}
