/*
 * Title-bar back handler for the report list: pressing back calls the activity's close helper
 * rather than finishing the activity directly.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnBackListener;
import com.dw.btime.shopping.event.EventReportListActivity;

public class EventReportListBackListener implements TitleBar.OnBackListener {
    final EventReportListActivity activity;

    public EventReportListBackListener(EventReportListActivity eventReportListActivity) {
        this.activity = eventReportListActivity;
    }

    @Override
    public void onBack(View v) {
        EventReportListActivity.close(this.activity);
    }
}
