/*
 * Sends title bar back presses to LoginActivity's goBack for the stored activity; the clicked view
 * is not used.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.LoginActivity;
import com.dw.btime.shopping.TitleBar;

/**
 * Back listener for the title bar.
 */
public class TitleBackListener implements TitleBar.OnBackListener {
    final LoginActivity activity;

    public TitleBackListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View v) {
        LoginActivity.goBack(activity);
    }
}
