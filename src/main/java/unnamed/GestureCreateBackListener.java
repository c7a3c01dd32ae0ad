/*
 * Closes the pattern-creation screen when the title bar's back button is pressed, without setting
 * any result here.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.GesturePWDCreateActivity;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnBackListener;

public class GestureCreateBackListener implements TitleBar.OnBackListener {
    final GesturePWDCreateActivity activity;

    public GestureCreateBackListener(GesturePWDCreateActivity gesturePWDCreateActivity) {
        this.activity = gesturePWDCreateActivity;
    }

    public void onBack(View v) {
        this.activity.finish();
    }
}
