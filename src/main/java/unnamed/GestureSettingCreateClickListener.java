/*
 * Starts the gesture creation screen from settings with a plain startActivity, so, unlike the
 * guide flow, no result comes back to the settings activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.GesturePWDCreateActivity;
import com.dw.btime.shopping.GesturePWDSettingActivity;

public class GestureSettingCreateClickListener implements View.OnClickListener {
    final GesturePWDSettingActivity activity;

    public GestureSettingCreateClickListener(GesturePWDSettingActivity gesturePWDSettingActivity) {
        this.activity = gesturePWDSettingActivity;
    }

    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity, GesturePWDCreateActivity.class));
    }
}
