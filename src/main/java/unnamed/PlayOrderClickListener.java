/*
 * Logs a "Play Audio Order" analytics event, then asks the audio player activity to switch play
 * mode.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.treasury.TreasuryAudioPlayActivity;

public class PlayOrderClickListener implements View.OnClickListener {
    final TreasuryAudioPlayActivity activity;

    public PlayOrderClickListener(final TreasuryAudioPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        Flurry.logEvent("Play Audio Order");
        TreasuryAudioPlayActivity.requestSwitchPlayMode(this.activity);
    }
}
