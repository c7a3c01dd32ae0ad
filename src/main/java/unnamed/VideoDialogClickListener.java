/*
 * Connects a BTDialog to the video screen: a positive click calls VideoActivity.onDialogConfirmed,
 * and a negative click does nothing.
 */
package unnamed;

import com.dw.btime.shopping.media.VideoActivity;
import com.dw.btime.shopping.view.BTDialog;

public class VideoDialogClickListener implements BTDialog.OnDlgClickListener {
    final VideoActivity activity;

    public VideoDialogClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        VideoActivity.onDialogConfirmed(activity);
    }

    @Override
    public void onNegativeClick() {
    }
}
