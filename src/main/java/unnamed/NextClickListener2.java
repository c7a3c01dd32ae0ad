/*
 * Skips to the next track in the music service when the next control is clicked. Without a network
 * it shows an error tip instead.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.treasury.TreasuryAudioPlayActivity;
import com.dw.btime.shopping.util.Utils;

public class NextClickListener2 implements View.OnClickListener {
    final TreasuryAudioPlayActivity activity;

    public NextClickListener2(final TreasuryAudioPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // The network is checked first. If the service is unbound, a click with a network does
        // nothing and shows no tip.
        if (Utils.networkIsAvailable(this.activity)) {
            if (TreasuryAudioPlayActivity.getMusicService(this.activity) != null) {
                TreasuryAudioPlayActivity.getMusicService(this.activity).next();
            }
        } else {
            CommonUI.showTipInfo(this.activity, R.string.err_network);
        }
    }
}
