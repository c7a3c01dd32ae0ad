/*
 * Starts a Sina Weibo sign-in on the PerAccountInfo it was built with, passing false and 1 through
 * unchanged. The listener keeps no state of its own.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.PerAccountInfo;

/**
 * First account choice of PerAccountInfo: sign in with Sina Weibo; the SNS login result comes back
 * to PerAccountInfo.onLoginDone.
 */
public class PerAccountFirstClickListener implements View.OnClickListener {
    final PerAccountInfo info;

    public PerAccountFirstClickListener(PerAccountInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        info.authFromSina(false, 1);
    }
}
