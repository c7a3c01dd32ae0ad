/*
 * The OK action saves the local activities first and only then finishes the screen with true, so
 * the save happens before the screen closes.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TimeLineLocalActivity;
import com.dw.btime.shopping.TitleBar.OnOkListener;

public class TimeLineLocalOkListener implements OnOkListener {
    final TimeLineLocalActivity activity;

    public TimeLineLocalOkListener(TimeLineLocalActivity activity) {
        this.activity = activity;
    }

    public void onOk(View v) {
        TimeLineLocalActivity.saveLocalActivities(this.activity);
        TimeLineLocalActivity.finishActivity(this.activity, true);
    }
}
