/*
 * Title bar back handler that calls SettingBabyNewsActivity.saveAndFinish for the activity instead
 * of finishing it directly.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.SettingBabyNewsActivity;
import com.dw.btime.shopping.TitleBar;

public class BabyNewsBackListener implements TitleBar.OnBackListener {
    final SettingBabyNewsActivity activity;

    public BabyNewsBackListener(SettingBabyNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View v) {
        SettingBabyNewsActivity.saveAndFinish(activity);
    }
}
