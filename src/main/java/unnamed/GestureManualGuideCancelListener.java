/*
 * Closes the manual-guide screen when the title bar's cancel button is pressed, and sets no result
 * of its own.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.GesturePWDManualGuideActivity;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnCancelListener;

public class GestureManualGuideCancelListener implements TitleBar.OnCancelListener {
    final GesturePWDManualGuideActivity activity;

    public GestureManualGuideCancelListener(GesturePWDManualGuideActivity gesturePWDManualGuideActivity) {
        this.activity = gesturePWDManualGuideActivity;
    }

    public void onCancel(View v) {
        this.activity.finish();
    }
}
