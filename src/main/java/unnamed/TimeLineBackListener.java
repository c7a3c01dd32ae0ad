/*
 * Title-bar back handler that calls TimeLineActivity.returnResult for its timeline; the tapped
 * view is not used.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.TitleBar.OnBackListener;

public class TimeLineBackListener implements OnBackListener {
	final TimeLineActivity activity;

	public TimeLineBackListener(TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View v) {
        TimeLineActivity.returnResult(this.activity);
    }
}
