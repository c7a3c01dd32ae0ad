/*
 * Checks each drawn pattern against the saved one on the unlock screen and counts failures. A
 * match marks the reset done, sets the saved try count to zero and finishes. A miss raises the
 * count on the activity and in GesturePWDUtils and updates the hint. From the fifth miss on, it
 * also opens the reset dialog.
 */
package unnamed;

import android.text.TextUtils;

import com.dw.btime.shopping.GesturePWDUnlockActivity;
import com.dw.btime.shopping.util.GesturePWDUtils;
import com.dw.btime.shopping.view.LockPatternView;
import com.dw.btime.shopping.view.LockPatternView.Cell;
import com.dw.btime.shopping.view.LockPatternView.OnPatternListener;

import java.util.List;

public class GestureUnlockPatternListener implements LockPatternView.OnPatternListener {
    final GesturePWDUnlockActivity activity;
    /**
     * The saved password in string form, compared with patternToString of each drawing.
     */
    private final String savedPattern;

    public GestureUnlockPatternListener(GesturePWDUnlockActivity gesturePWDUnlockActivity, String str) {
        this.activity = gesturePWDUnlockActivity;
        this.savedPattern = str;
    }

    public void onPatternStart() {
    }

    public void onPatternCleared() {
    }

    public void onPatternCellAdded(List<LockPatternView.Cell> list) {
    }

    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            GesturePWDUnlockActivity.getLockPatternView(this.activity).clearPattern();
            return;
        }
        String passwordString = GesturePWDUtils.patternToString(pattern);
        // An empty string returns at once, without clearing the drawing or counting a try.
        if (TextUtils.isEmpty(passwordString)) {
            return;
        }
        if (passwordString.equals(this.savedPattern)) {
            GesturePWDUnlockActivity.setResetDone(this.activity, true);
            GesturePWDUtils.setGestureUnlockTryCount(0);
            this.activity.finish();
            return;
        }
        // The activity holds the running count; after each increment, the saved copy is written
        // from the activity's value.
        GesturePWDUnlockActivity.setTryCount(this.activity, GesturePWDUnlockActivity.getTryCount(this.activity) + 1);
        GesturePWDUtils.setGestureUnlockTryCount(GesturePWDUnlockActivity.getTryCount(this.activity));
        GesturePWDUnlockActivity.refreshHint(this.activity, GesturePWDUnlockActivity.getTryCount(this.activity));
        // Example: misses 1 to 4 only update the hint. The fifth miss brings the count to 5 and
        // opens the dialog, and every later miss opens it again.
        if (GesturePWDUnlockActivity.getTryCount(this.activity) >= 5) {
            GesturePWDUnlockActivity.openResetDialog(this.activity);
        }
        // The drawing is cleared after every miss, including when the dialog has just opened.
        GesturePWDUnlockActivity.getLockPatternView(this.activity).clearPattern();
    }
}
