/*
 * Click listener that forwards every tap straight to TimeLineActivity.openFirstTime for its
 * timeline, with no checks of its own.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TimeLineActivity;

public class TimeLineActionClickListener implements View.OnClickListener {
	final TimeLineActivity activity;

	public TimeLineActionClickListener(TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TimeLineActivity.openFirstTime(activity);
    }
}
