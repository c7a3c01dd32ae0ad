/*
 * Click handler that asks the no-disturb screen to open its time picker with the flag true; the
 * matching disable listener passes false.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.NoDisturbActivity;

public class EnableNoDisturbClickListener implements View.OnClickListener {
    final NoDisturbActivity activity;

    public EnableNoDisturbClickListener(NoDisturbActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NoDisturbActivity.openTimePicker(activity, true);
    }
}
