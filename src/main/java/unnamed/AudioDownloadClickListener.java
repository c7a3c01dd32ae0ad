/*
 * Starts an audio download when the download control is clicked. It downloads at once, asks for
 * confirmation first, or reports a network error, depending on two network checks.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.treasury.TreasuryAudioPlayActivity;
import com.dw.btime.shopping.util.Utils;

public class AudioDownloadClickListener implements View.OnClickListener {
    final TreasuryAudioPlayActivity activity;

    public AudioDownloadClickListener(final TreasuryAudioPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        if (Utils.networkIsAvailable(this.activity)) {
            // A second check, called with argument 1, decides between downloading directly and
            // showing the confirmation from requestDownloadConfirm.
            if (Utils.networkIsAvailable(this.activity, 1)) {
                TreasuryAudioPlayActivity.requestDownload(this.activity);
            } else {
                TreasuryAudioPlayActivity.requestDownloadConfirm(this.activity);
            }
        } else {
            CommonUI.showTipInfo(this.activity, R.string.err_network);
        }
    }
}
