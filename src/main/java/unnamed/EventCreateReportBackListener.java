/*
 * Forwards title bar back presses to the report activity's static handleBack, passing the activity
 * this listener was built with.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.event.EventCreateReportActivity;

public class EventCreateReportBackListener implements TitleBar.OnBackListener {
    final EventCreateReportActivity activity;

    public EventCreateReportBackListener(EventCreateReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View view) {
        EventCreateReportActivity.handleBack(activity);
    }
}
