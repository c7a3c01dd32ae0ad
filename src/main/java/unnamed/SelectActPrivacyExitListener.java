/*
 * Handles the dialog shown on leaving the privacy screen. Confirming returns RESULT_OK with the
 * current privacy type and activity id as extras; declining finishes without setting a result.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.dw.btime.shopping.SelectActPrivacyActivity;
import com.dw.btime.shopping.view.BTDialog;

public class SelectActPrivacyExitListener implements BTDialog.OnDlgClickListener {
    final SelectActPrivacyActivity activity;

    public SelectActPrivacyExitListener(SelectActPrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        final Intent result = new Intent();
        result.putExtra("privacy_type",
                SelectActPrivacyActivity.getPrivacyType(activity));
        result.putExtra("actId", SelectActPrivacyActivity.getActId(activity));
        // The result is set before finish so that the caller receives it.
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

    @Override
    public void onNegativeClick() {
        activity.finish();
    }
}
