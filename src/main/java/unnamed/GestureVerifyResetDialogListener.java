/*
 * Reset dialog button: it wipes the gesture data, then, with unlock state 2, opens the creation
 * screen directly. Otherwise it broadcasts action_need_reset_gesture_pwd with true. The verify
 * screen finishes in both cases.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.dw.btime.shopping.GesturePWDCreateActivity;
import com.dw.btime.shopping.GestureVerifyActivity;
import com.dw.btime.shopping.util.GesturePWDUtils;

public class GestureVerifyResetDialogListener implements DialogInterface.OnClickListener {
    final GestureVerifyActivity activity;

    public GestureVerifyResetDialogListener(GestureVerifyActivity gestureVerifyActivity) {
        this.activity = gestureVerifyActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent;
        dialog.dismiss();
        // The state is read before clearGestureData, so the choice uses the state from before the
        // wipe.
        if (GesturePWDUtils.getGesturePWDUnlockState() == 2) {
            GesturePWDUtils.clearGestureData();
            this.activity.startActivity(new Intent(this.activity, GesturePWDCreateActivity.class));
        } else {
            GesturePWDUtils.clearGestureData();
            intent = new Intent("action_need_reset_gesture_pwd");
            intent.putExtra("need_reset_gesture_pwd", true);
            this.activity.sendBroadcast(intent);
        }
        this.activity.finish();
    }
}
