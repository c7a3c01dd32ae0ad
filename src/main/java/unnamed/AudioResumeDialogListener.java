/*
 * Handles the dialog that asks whether to resume audio. Both buttons call requestInitMusicItem
 * with the activity's current source flags and differ only in the second argument. Positive passes
 * true and then shows the pause icon if the service is already playing.
 */
package unnamed;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.musicplayer.MusicService;
import com.dw.btime.shopping.treasury.TreasuryAudioPlayActivity;
import com.dw.btime.shopping.view.BTDialog;

public class AudioResumeDialogListener implements BTDialog.OnDlgClickListener {
    final TreasuryAudioPlayActivity activity;

    public AudioResumeDialogListener(final TreasuryAudioPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        // Only the true here differs from the negative button. The four source flags are read from
        // the activity as they stand.
        TreasuryAudioPlayActivity.requestInitMusicItem(this.activity, true, TreasuryAudioPlayActivity.isFromParentAst(this.activity), TreasuryAudioPlayActivity.isFromTreasurySearch(this.activity), TreasuryAudioPlayActivity.isFromDownloadList(this.activity), TreasuryAudioPlayActivity.isFromPgntMain(this.activity));
        // The music service must already be bound, since it is used here without a null check.
        if (TreasuryAudioPlayActivity.getMusicService(this.activity).getState() == MusicService.State.Playing && TreasuryAudioPlayActivity.getPlayButton(this.activity) != null) {
            TreasuryAudioPlayActivity.getPlayButton(this.activity).setImageResource(R.drawable.ic_treasury_player_pause_playing);
        }
    }

    @Override
    public void onNegativeClick() {
        TreasuryAudioPlayActivity.requestInitMusicItem(this.activity, false, TreasuryAudioPlayActivity.isFromParentAst(this.activity), TreasuryAudioPlayActivity.isFromTreasurySearch(this.activity), TreasuryAudioPlayActivity.isFromDownloadList(this.activity), TreasuryAudioPlayActivity.isFromPgntMain(this.activity));
    }
}
