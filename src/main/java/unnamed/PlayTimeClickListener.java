/*
 * Logs a "Play Audio Time" analytics event, then asks the audio player activity to show its timer
 * dialog.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.treasury.TreasuryAudioPlayActivity;

public class PlayTimeClickListener implements View.OnClickListener {
    final TreasuryAudioPlayActivity activity;

    public PlayTimeClickListener(final TreasuryAudioPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        Flurry.logEvent("Play Audio Time");
        TreasuryAudioPlayActivity.requestTimerDialog(this.activity);
    }
}
