/*
 * Dialog button that wipes the gesture data and closes the verify screen. When the unlock state
 * was 1, it also broadcasts action_need_reset_gesture_pwd with need_reset_gesture_pwd set to
 * false.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.dw.btime.shopping.GestureVerifyActivity;
import com.dw.btime.shopping.util.GesturePWDUtils;

public class GestureVerifyDismissDialogListener implements DialogInterface.OnClickListener {
    final GestureVerifyActivity activity;

    public GestureVerifyDismissDialogListener(GestureVerifyActivity gestureVerifyActivity) {
        this.activity = gestureVerifyActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The state is read before clearGestureData runs, so the branch reflects the state from
        // before the wipe. Both branches clear the data.
        if (GesturePWDUtils.getGesturePWDUnlockState() == 1) {
            GesturePWDUtils.clearGestureData();
            Intent intent = new Intent("action_need_reset_gesture_pwd");
            intent.putExtra("need_reset_gesture_pwd", false);
            this.activity.sendBroadcast(intent);
        } else {
            GesturePWDUtils.clearGestureData();
        }
        this.activity.finish();
    }
}
