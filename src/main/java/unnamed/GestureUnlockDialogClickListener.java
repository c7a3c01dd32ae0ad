/*
 * Button handler for a dialog on the unlock screen. It dismisses the dialog first, then calls
 * startVerify with 2, where the click listener passes 1.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.GesturePWDUnlockActivity;

public class GestureUnlockDialogClickListener implements DialogInterface.OnClickListener {
    final GesturePWDUnlockActivity activity;

    public GestureUnlockDialogClickListener(GesturePWDUnlockActivity gesturePWDUnlockActivity) {
        this.activity = gesturePWDUnlockActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        GesturePWDUnlockActivity.startVerify(this.activity, 2);
    }
}
