/*
 * On click, passes its fixed time to SelectActTimeActivity.selectTime with type 1, the same call
 * the reset listener makes with type 0.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.SelectActTimeActivity;

public class SelectActTimeSelectListener implements View.OnClickListener {
    final SelectActTimeActivity activity;
    private final long timeMillis;

    public SelectActTimeSelectListener(SelectActTimeActivity activity, long timeMillis) {
        this.activity = activity;
        this.timeMillis = timeMillis;
    }

    @Override
    public void onClick(View v) {
        SelectActTimeActivity.selectTime(activity, timeMillis, 1);
    }
}
