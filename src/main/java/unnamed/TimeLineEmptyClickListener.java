/*
 * Click listener whose onClick is empty, so taps on a view it is set on are accepted and ignored.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TimeLineActivity;

public class TimeLineEmptyClickListener implements View.OnClickListener {
	final TimeLineActivity activity;

	public TimeLineEmptyClickListener(TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
