/*
 * Routes the title bar cancel action to SelectActPrivacyActivity.goBack, sharing the back
 * listener's exit path rather than simply finishing.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.SelectActPrivacyActivity;
import com.dw.btime.shopping.TitleBar;

public class SelectActPrivacyCancelListener implements TitleBar.OnCancelListener {
    final SelectActPrivacyActivity activity;

    public SelectActPrivacyCancelListener(SelectActPrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(View v) {
        SelectActPrivacyActivity.goBack(activity);
    }
}
