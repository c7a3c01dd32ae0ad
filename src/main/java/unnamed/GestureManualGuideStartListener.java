/*
 * From the guide screen, opens the gesture creation screen for a result under request code 60. The
 * creation outcome is then delivered to the guide activity's onActivityResult.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.GesturePWDCreateActivity;
import com.dw.btime.shopping.GesturePWDManualGuideActivity;

public class GestureManualGuideStartListener implements View.OnClickListener {
    final GesturePWDManualGuideActivity activity;

    public GestureManualGuideStartListener(GesturePWDManualGuideActivity gesturePWDManualGuideActivity) {
        this.activity = gesturePWDManualGuideActivity;
    }

    public void onClick(View v) {
        this.activity.startActivityForResult(new Intent(this.activity, GesturePWDCreateActivity.class), 60);
    }
}
