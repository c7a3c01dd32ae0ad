/*
 * Handles title-bar back on the verify screen: it flags the back press on the activity, closes the
 * keyboard for the password input, then finishes.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.GestureVerifyActivity;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnBackListener;

public class GestureVerifyBackListener implements TitleBar.OnBackListener {
    final GestureVerifyActivity activity;

    public GestureVerifyBackListener(GestureVerifyActivity gestureVerifyActivity) {
        this.activity = gestureVerifyActivity;
    }

    public void onBack(View v) {
        GestureVerifyActivity.setBackPressed(this.activity, true);
        GestureVerifyActivity.closeKeyboard(this.activity, GestureVerifyActivity.getPwdInput(this.activity));
        this.activity.finish();
    }
}
