/*
 * Handles the dialog's buttons. A positive click calls VideoActivity.exitAndFinish for the stored
 * activity, and a negative click runs no code.
 */
package unnamed;

import com.dw.btime.shopping.media.VideoActivity;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class ExitDialogListener implements BTDialog.OnDlgClickListener {
    public ExitDialogListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        VideoActivity.exitAndFinish(activity);
    }

    @Override
    public void onNegativeClick() {

    }

    final VideoActivity activity;
}
