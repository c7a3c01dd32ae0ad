/*
 * On click, calls startVerify with 1. The dialog button path passes 2 instead.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.GesturePWDUnlockActivity;

public class GestureUnlockClickListener implements View.OnClickListener {
    final GesturePWDUnlockActivity activity;

    public GestureUnlockClickListener(GesturePWDUnlockActivity gesturePWDUnlockActivity) {
        this.activity = gesturePWDUnlockActivity;
    }

    public void onClick(View v) {
        GesturePWDUnlockActivity.startVerify(this.activity, 1);
    }
}
