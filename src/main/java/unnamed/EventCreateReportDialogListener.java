/*
 * Dialog callbacks for the report activity: the positive button hides the keyboard for the
 * experience field and finishes the activity, and the negative button does nothing.
 */
package unnamed;

import com.dw.btime.shopping.event.EventCreateReportActivity;
import com.dw.btime.shopping.view.BTDialog;

public class EventCreateReportDialogListener implements BTDialog.OnDlgClickListener {
    final EventCreateReportActivity activity;

    public EventCreateReportDialogListener(EventCreateReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        // The keyboard is hidden before finish() so it is not left open over the next screen.
        EventCreateReportActivity.hideKeyboard(activity, EventCreateReportActivity.getExperienceEdit(activity));
        this.activity.finish();
    }

    @Override
    public void onNegativeClick() {}
}
