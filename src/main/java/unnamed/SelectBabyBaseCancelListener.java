/*
 * On click, closes the baby selection screen with RESULT_CANCELED and no data, so the caller can
 * tell it apart from a selection.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.dw.btime.shopping.SelectBabyBaseActivity;

public class SelectBabyBaseCancelListener implements View.OnClickListener {
    final SelectBabyBaseActivity activity;

    public SelectBabyBaseCancelListener(SelectBabyBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
