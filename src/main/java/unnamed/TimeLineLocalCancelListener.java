/*
 * The title bar cancel action on the local timeline screen opens the exit dialog rather than
 * closing the screen directly.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TimeLineLocalActivity;
import com.dw.btime.shopping.TitleBar.OnCancelListener;

public class TimeLineLocalCancelListener implements OnCancelListener {
    final TimeLineLocalActivity activity;

    public TimeLineLocalCancelListener(TimeLineLocalActivity activity) {
        this.activity = activity;
    }

    public void onCancel(View v) {
        TimeLineLocalActivity.showExitDialog(this.activity);
    }
}
