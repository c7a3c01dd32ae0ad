/*
 * Answers the exit dialog on the local timeline screen. Confirming finishes the screen with false
 * passed, and declining leaves the screen as it is.
 */
package unnamed;

import com.dw.btime.shopping.TimeLineLocalActivity;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class TimeLineLocalDialogListener implements OnDlgClickListener {
    final TimeLineLocalActivity activity;

    public TimeLineLocalDialogListener(TimeLineLocalActivity activity) {
        this.activity = activity;
    }

    public void onPositiveClick() {
        TimeLineLocalActivity.finishActivity(this.activity, false);
    }

    public void onNegativeClick() {
    }
}
