/*
 * Title bar back handler that simply finishes SettingParentingActivity, with no save step.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.SettingParentingActivity;
import com.dw.btime.shopping.TitleBar;

public class ParentingBackListener implements TitleBar.OnBackListener {
    final SettingParentingActivity activity;

    public ParentingBackListener(SettingParentingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View v) {
        activity.finish();
    }
}
