/*
 * Receives broadcasts for UploadRecoderActivity and, for the "action_is_act_time_change" action,
 * has it merge its days before the list is updated.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dw.btime.shopping.UploadRecoderActivity;

public class UploadRecoderTimeChangeReceiver extends BroadcastReceiver
{
    final UploadRecoderActivity recoderActivity;
    
    private UploadRecoderTimeChangeReceiver(final UploadRecoderActivity recoderActivity) {
        this.recoderActivity = recoderActivity;
    }
    
    // The second argument is unused; it only selects this public constructor.
    public UploadRecoderTimeChangeReceiver(final UploadRecoderActivity recoderActivity, final UploadRecoderTimeChangeReceiver unused) {
        this(recoderActivity);
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The constant is compared first, so a null action yields false and any other action is
        // ignored.
        if ("action_is_act_time_change".equals(intent.getAction())) {
            this.recoderActivity.mergeDays();
            // While paused only mDataChanged is set; otherwise the adapter is notified at once.
            if (this.recoderActivity.mPause) {
                this.recoderActivity.mDataChanged = true;
            }
            else {
                this.recoderActivity.notifyDataChanged();
            }
        }
    }
}
