/*
 * Routes the title bar back action to SelectActPrivacyActivity.goBack, the same path the cancel
 * listener uses, so both leave the screen the same way.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.SelectActPrivacyActivity;
import com.dw.btime.shopping.TitleBar;

public class SelectActPrivacyBackListener implements TitleBar.OnBackListener {
    final SelectActPrivacyActivity activity;

    public SelectActPrivacyBackListener(SelectActPrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View ignored) {
        SelectActPrivacyActivity.goBack(activity);
    }
}
