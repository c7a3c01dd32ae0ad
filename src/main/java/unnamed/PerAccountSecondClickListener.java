/*
 * Starts a QQ sign-in on the PerAccountInfo it was built with, passing false and 1 through
 * unchanged. The listener keeps no state of its own.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.PerAccountInfo;

/**
 * Second account choice of PerAccountInfo: sign in with QQ; the SNS login result comes back to
 * PerAccountInfo.onLoginDone.
 */
public class PerAccountSecondClickListener implements View.OnClickListener {
    final PerAccountInfo info;

    public PerAccountSecondClickListener(PerAccountInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        info.authFromQQ(false, 1);
    }
}
