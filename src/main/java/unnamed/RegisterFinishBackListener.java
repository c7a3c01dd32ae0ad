/*
 * Title-bar back callback for RegisterFinish that reuses the activity's own back handling instead
 * of closing the screen directly.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.RegisterFinish;
import com.dw.btime.shopping.TitleBar;

/**
 * Title-bar back of RegisterFinish: the same "back" result as the hardware back key.
 */
public class RegisterFinishBackListener implements TitleBar.OnBackListener {
    final RegisterFinish activity;

    public RegisterFinishBackListener(RegisterFinish activity) {
        this.activity = activity;
    }

    public void onBack(View v) {
        // If the activity overrides onBackPressed, that logic runs for this button too.
        activity.onBackPressed();
    }
}
