/*
 * Avatar click for TimeLineActivity; it forwards every tap to the static openBabyInfo and keeps no
 * state beyond the activity.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TimeLineActivity;

/**
 * A click on the baby's avatar opens the baby info screen.
 */
public class TimeLineAvatarClickListener implements View.OnClickListener {
	final TimeLineActivity activity;

	public TimeLineAvatarClickListener(TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TimeLineActivity.openBabyInfo(this.activity);
    }
}
