package unnamed;

import android.view.View;

import com.dw.btime.shopping.TimeLineActivity;

/**
 * Despite its name, this click opens the baby info screen.
 */
public class TimeLineRefreshClickListener implements View.OnClickListener {
	final TimeLineActivity activity;

	public TimeLineRefreshClickListener(TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TimeLineActivity.openBabyInfo(this.activity);
    }
}
