/*
 * Runs a two-step creation of a gesture password: the first drawing is stored on the activity, and
 * a second drawing must match it. Only onPatternDetected acts; the start, cleared and cell-added
 * callbacks do nothing. The activity's stored pattern is the shared state between the two steps:
 * empty means the first drawing, non-empty means the confirmation. On a match, the password and
 * its flags are saved through GesturePWDUtils and the screen finishes with RESULT_OK.
 */
package unnamed;

import android.text.TextUtils;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.GesturePWDCreateActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.util.GesturePWDUtils;
import com.dw.btime.shopping.view.LockPatternView;
import com.dw.btime.shopping.view.LockPatternView.Cell;
import com.dw.btime.shopping.view.LockPatternView.OnPatternListener;

import java.util.List;

public class GestureCreatePatternListener implements LockPatternView.OnPatternListener {
    final GesturePWDCreateActivity activity;

    public GestureCreatePatternListener(GesturePWDCreateActivity gesturePWDCreateActivity) {
        this.activity = gesturePWDCreateActivity;
    }

    public void onPatternStart() {
    }

    public void onPatternCleared() {
    }

    public void onPatternCellAdded(List<LockPatternView.Cell> list) {
    }

    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            GesturePWDCreateActivity.getPatternView(this.activity).clearPattern();
        } else if (TextUtils.isEmpty(GesturePWDCreateActivity.getPattern(this.activity)) && pattern.size() <= 2) {
            GesturePWDCreateActivity.getPatternView(this.activity).clearPattern();
            CommonUI.showTipInfo(this.activity, R.string.str_gesture_pwd_create_not_short_tips);
        } else {
            String passwordString = GesturePWDUtils.patternToString(pattern);
            // If the pattern turns into an empty string, nothing changes and the drawing stays on
            // screen.
            if (!TextUtils.isEmpty(passwordString)) {
                if (TextUtils.isEmpty(GesturePWDCreateActivity.getPattern(this.activity))) {
                    // first drawing: remember it and ask for confirmation
                    GesturePWDCreateActivity.setPattern(this.activity, passwordString);
                    GesturePWDCreateActivity.refreshDots(this.activity, pattern);
                    GesturePWDCreateActivity.getTipView(this.activity).setText(R.string.str_gesture_pwd_verify_again_tips);
                    GesturePWDCreateActivity.getPatternView(this.activity).clearPattern();
                } else if (GesturePWDCreateActivity.getPattern(this.activity).equals(passwordString)) {
                    // Saves the password, then marks it open, turns unlock showing on and sets the
                    // unlock state to 1. Finishing with -1 (RESULT_OK) reports success to the
                    // caller.
                    GesturePWDUtils.setGesturePWD(passwordString);
                    GesturePWDUtils.setGesturePWDOpen(true);
                    GesturePWDUtils.setGesturePWDUnlockShow(true);
                    GesturePWDUtils.setGesturePWDUnlockState(1);
                    CommonUI.showTipInfo(this.activity, R.string.str_gesture_pwd_create_success);
                    this.activity.setResult(-1);
                    this.activity.finish();
                } else {
                    // A mismatch keeps the stored first pattern, so the user can retry the
                    // confirmation without drawing the first pattern again.
                    GesturePWDCreateActivity.getPatternView(this.activity).clearPattern();
                    CommonUI.showTipInfo(this.activity, R.string.str_gesture_pwd_create_again_error);
                }
            }
        }
    }
}
