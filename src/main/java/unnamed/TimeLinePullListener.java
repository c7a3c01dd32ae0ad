/*
 * Pull-to-refresh callbacks for the timeline: pulling is ignored at every height, and when the
 * view resets the refresh cover is hidden.
 */
package unnamed;

import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.view.RefreshableView;
import com.dw.btime.shopping.view.RefreshableView.PullListener;

public class TimeLinePullListener implements PullListener {
	final TimeLineActivity activity;

	public TimeLinePullListener(TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPull(RefreshableView view, int pullHeight) {
    }

    @Override
    public void onReset(RefreshableView view) {
        TimeLineActivity.hideRefreshCover(this.activity);
    }
}
