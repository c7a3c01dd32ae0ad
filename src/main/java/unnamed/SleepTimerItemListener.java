/*
 * Maps a chosen sleep timer list row to a playback limit on the audio player. Rows 0 to 3 set a
 * track count, rows 4 to 7 set a time limit, and row 8 clears both and turns on always play.
 */
package unnamed;

import com.dw.btime.shopping.treasury.TreasuryAudioPlayActivity;
import com.dw.btime.shopping.view.BTDialog;

public class SleepTimerItemListener implements BTDialog.OnDlgListItemClickListener {
    final TreasuryAudioPlayActivity activity;

    public SleepTimerItemListener(final TreasuryAudioPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListItemClick(final int position) {
        // Rows 0 to 3 set counts of 1, 5, 10 and 20.
        if (position == 0) {
            TreasuryAudioPlayActivity.applyLimitCount(this.activity, 1);
        } else if (position == 1) {
            TreasuryAudioPlayActivity.applyLimitCount(this.activity, 5);
        } else if (position == 2) {
            TreasuryAudioPlayActivity.applyLimitCount(this.activity, 10);
        } else if (position == 3) {
            TreasuryAudioPlayActivity.applyLimitCount(this.activity, 20);
        } else if (position == 4) {
            // The time values for rows 4 to 7 are 1, 2, 3 and 6 times 600000.
            TreasuryAudioPlayActivity.applyLimitTime(this.activity, 600000L);
        } else if (position == 5) {
            TreasuryAudioPlayActivity.applyLimitTime(this.activity, 1200000L);
        } else if (position == 6) {
            TreasuryAudioPlayActivity.applyLimitTime(this.activity, 1800000L);
        } else if (position == 7) {
            TreasuryAudioPlayActivity.applyLimitTime(this.activity, 3600000L);
        } else if (position == 8) {
            // Both limits are zeroed before always play is set. Positions outside 0 to 8 change
            // nothing.
            TreasuryAudioPlayActivity.applyLimitCount(this.activity, 0);
            TreasuryAudioPlayActivity.applyLimitTime(this.activity, 0L);
            TreasuryAudioPlayActivity.applyAlwaysPlay(this.activity, true);
        }
    }
}
