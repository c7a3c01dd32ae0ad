/*
 * Forwards a report-list row click, with its view, position and id, to the activity's openReport.
 * The parent is cast to ListView, so attaching this handler to another AdapterView throws
 * ClassCastException.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dw.btime.shopping.event.EventReportListActivity;

public class EventReportListItemClickListener implements AdapterView.OnItemClickListener {
    final EventReportListActivity activity;

    public EventReportListItemClickListener(EventReportListActivity eventReportListActivity) {
        this.activity = eventReportListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EventReportListActivity.openReport(this.activity, (ListView) parent, view, position, id);
    }
}
