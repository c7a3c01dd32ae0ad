/*
 * Click handler that opens the create-report flow through the activity's openCreateReport; the
 * clicked view is not used.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.event.EventReportListActivity;

public class EventReportListClickListener implements View.OnClickListener {
    final EventReportListActivity activity;

    public EventReportListClickListener(EventReportListActivity eventReportListActivity) {
        this.activity = eventReportListActivity;
    }

    @Override
    public void onClick(View v) {
        EventReportListActivity.openCreateReport(this.activity);
    }
}
