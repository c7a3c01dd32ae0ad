/*
 * Handles the title bar back action of the reset-password screen by hiding the keyboard for its
 * input field before finishing the activity.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.ResetPwd;
import com.dw.btime.shopping.TitleBar;

public class ResetPwdBackListener implements TitleBar.OnBackListener {
    final ResetPwd resetPwd;

    public ResetPwdBackListener(ResetPwd resetPwd) {
        this.resetPwd = resetPwd;
    }

    @Override
    public void onBack(View v) {
        ResetPwd.hideKeyboard(resetPwd, ResetPwd.getPasswordInput(resetPwd));
        resetPwd.finish();
    }
}
