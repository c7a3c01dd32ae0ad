/*
 * Passes the stored time to SelectActTimeActivity.selectTime with type 0; the select listener
 * passes type 1 and the date picker passes type 2.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.SelectActTimeActivity;

public class SelectActTimeResetListener implements View.OnClickListener {
    final SelectActTimeActivity activity;
    private final long timeMillis;

    public SelectActTimeResetListener(SelectActTimeActivity activity, long timeMillis) {
        this.activity = activity;
        this.timeMillis = timeMillis;
    }

    @Override
    public void onClick(View v) {
        SelectActTimeActivity.selectTime(activity, timeMillis, 0);
    }
}
