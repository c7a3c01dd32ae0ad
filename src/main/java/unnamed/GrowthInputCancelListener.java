/*
 * Title-bar cancel handler: reports RESULT_CANCELED, finishes the input screen and hides the
 * keyboard tied to the height field.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.dw.btime.shopping.GrowthInputActivity;
import com.dw.btime.shopping.TitleBar;

public class GrowthInputCancelListener implements TitleBar.OnCancelListener {
    final GrowthInputActivity activity;

    public GrowthInputCancelListener(GrowthInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
        // finish() only schedules teardown, so the height view is still usable here.
        GrowthInputActivity.hideKeyboardOf(activity, GrowthInputActivity.getHeightInput(activity));
    }
}
