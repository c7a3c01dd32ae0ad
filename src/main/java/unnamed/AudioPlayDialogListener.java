/*
 * Handles the download confirmation dialog. Positive starts the download through requestDownload,
 * and negative does nothing.
 */
package unnamed;

import com.dw.btime.shopping.treasury.TreasuryAudioPlayActivity;
import com.dw.btime.shopping.view.BTDialog;

public class AudioPlayDialogListener implements BTDialog.OnDlgClickListener {
    final TreasuryAudioPlayActivity activity;

    public AudioPlayDialogListener(final TreasuryAudioPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        TreasuryAudioPlayActivity.requestDownload(this.activity);
    }

    @Override
    public void onNegativeClick() {
    }
}
