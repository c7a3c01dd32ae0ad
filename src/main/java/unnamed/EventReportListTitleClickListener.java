/*
 * Tapping the title scrolls the report list back to its first row with setSelection(0). If the
 * activity has no list view yet, the tap does nothing.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnClickTitleListener;
import com.dw.btime.shopping.event.EventReportListActivity;

public class EventReportListTitleClickListener implements TitleBar.OnClickTitleListener {
    final EventReportListActivity activity;

    public EventReportListTitleClickListener(EventReportListActivity eventReportListActivity) {
        this.activity = eventReportListActivity;
    }

    @Override
    public void onClickTitle(View v) {
        if (EventReportListActivity.getListView(this.activity) != null) {
            EventReportListActivity.getListView(this.activity).setSelection(0);
        }
    }
}
