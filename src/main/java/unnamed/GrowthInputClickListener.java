/*
 * Opens the growth input screen's cancel dialog through GrowthInputActivity.openCancelDialog for
 * any clicked view.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.GrowthInputActivity;

public class GrowthInputClickListener implements View.OnClickListener {
    final GrowthInputActivity activity;

    public GrowthInputClickListener(GrowthInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GrowthInputActivity.openCancelDialog(activity);
    }
}
