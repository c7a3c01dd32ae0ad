/*
 * Click handler that asks the no-disturb screen to open its time picker with the flag false; the
 * matching enable listener passes true.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.NoDisturbActivity;

public class DisableNoDisturbClickListener implements View.OnClickListener {
    final NoDisturbActivity activity;

    public DisableNoDisturbClickListener(NoDisturbActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NoDisturbActivity.openTimePicker(activity, false);
    }
}
