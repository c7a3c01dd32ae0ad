/*
 * Calls finish on PrivacyMainActivity for every title-bar back press; nothing else is saved or
 * checked.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.PrivacyMainActivity;
import com.dw.btime.shopping.TitleBar;

/**
 * Title-bar back of PrivacyMainActivity: closes the screen.
 */
public class PrivacyBackListener implements TitleBar.OnBackListener {
    final PrivacyMainActivity activity;

    public PrivacyBackListener(PrivacyMainActivity activity) {
        this.activity = activity;
    }

    public void onBack(View v) {
        activity.finish();
    }
}
