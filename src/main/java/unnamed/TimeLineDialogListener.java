/*
 * Dialog button handler for the timeline: a positive click calls requestPregnancy, while the
 * negative click is an empty method, so that choice changes nothing here.
 */
package unnamed;

import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class TimeLineDialogListener implements OnDlgClickListener {
	final TimeLineActivity activity;

	public TimeLineDialogListener(TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        TimeLineActivity.requestPregnancy(activity);
    }

    @Override
    public void onNegativeClick() {
    }
}
