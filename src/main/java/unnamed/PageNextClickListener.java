/*
 * Click handler that skips the music service to the next track from the treasury page, but only
 * when a network is available.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.treasury.TreasuryPageActivity;
import com.dw.btime.shopping.util.Utils;

public class PageNextClickListener implements View.OnClickListener {
    final TreasuryPageActivity activity;

    public PageNextClickListener(TreasuryPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Utils.networkIsAvailable(activity)) {
            if (TreasuryPageActivity.musicServiceOf(activity) != null) {
                TreasuryPageActivity.musicServiceOf(activity).next();
            }
        } else {
            // Offline, a network error tip is shown and the service is not touched, even when
            // bound.
            CommonUI.showTipInfo(activity, R.string.err_network_service);
        }
    }
}
