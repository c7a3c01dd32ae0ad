/*
 * Chooses what result the privacy screen returns on confirm, based on where the screen was opened
 * from, and then finishes it. The care path instead submits the privacy and leaves the activity
 * open.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.SelectActPrivacyActivity;
import com.dw.btime.shopping.TitleBar;

public class SelectActPrivacyConfirmListener implements TitleBar.OnConfirmListener {
    final SelectActPrivacyActivity activity;

    public SelectActPrivacyConfirmListener(SelectActPrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(View v) {
        if (SelectActPrivacyActivity.isOpenedFromSecretTip(activity)) {
            // From the secret tip, a changed privacy type returns the full result. With the type
            // unchanged, only an edited family list returns anything. When neither holds, the
            // screen closes with no result set here.
            if (SelectActPrivacyActivity.getInitialPrivacy(activity) !=
                    SelectActPrivacyActivity.getPrivacyType(activity)) {
                SelectActPrivacyActivity.setFullResult(activity);
            } else if (SelectActPrivacyActivity.isFamilyEdited(activity)) {
                if (SelectActPrivacyActivity.getPrivacyType(activity) == 3) {
                    SelectActPrivacyActivity.setFullResult(activity);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("selected_family_back", true);
                    activity.setResult(Activity.RESULT_OK, intent);
                }
            }
        } else if (SelectActPrivacyActivity.isOpenedFromCare(activity)) {
            SelectActPrivacyActivity.submitPrivacy(activity);
            return;
        } else {
            SelectActPrivacyActivity.setPrivacyResult(activity);
        }
        activity.finish();
    }
}
