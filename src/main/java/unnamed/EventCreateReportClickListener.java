/*
 * Sends each click on the attached view to the report activity's static submitReport, passing the
 * activity given at construction.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.event.EventCreateReportActivity;

public class EventCreateReportClickListener implements View.OnClickListener {
    final EventCreateReportActivity activity;

    public EventCreateReportClickListener(EventCreateReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        EventCreateReportActivity.submitReport(activity);
    }
}
