/*
 * Leaves the settings screen on title-bar back and reports RESULT_OK (-1) to the caller, even when
 * nothing was changed.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.GesturePWDSettingActivity;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnBackListener;

public class GestureSettingBackListener implements TitleBar.OnBackListener {
    final GesturePWDSettingActivity activity;

    public GestureSettingBackListener(GesturePWDSettingActivity gesturePWDSettingActivity) {
        this.activity = gesturePWDSettingActivity;
    }

    public void onBack(View v) {
        // setResult must run before finish, or the result would not reach the caller.
        this.activity.setResult(-1);
        this.activity.finish();
    }
}
