/*
 * Handles the title bar play tap: it asks the activity's bound music service for its current track
 * and opens TreasuryAudioPlayActivity for it with request code 79.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.treasury.TreasuryAudioPlayActivity;
import com.dw.btime.shopping.treasury.TreasuryBaseActivity;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;

public class PlayClickListener implements TitleBar.OnPlayListener {
    final TreasuryBaseActivity activity;

    public PlayClickListener(TreasuryBaseActivity treasuryBaseActivity) {
        this.activity = treasuryBaseActivity;
    }

    @Override
    public void onPlay(View view) {
        // Nothing happens when no service is bound or the service has no current track.
        if (this.activity.mService != null) {
            TreasuryAudioItem curMusicItem = this.activity.mService.getCurMusicItem();
            if (curMusicItem != null) {
                Intent intent = new Intent(this.activity, TreasuryAudioPlayActivity.class);
                intent.putExtra("treasury_audio_source", curMusicItem.source);
                intent.putExtra("treasury_audio_pic", curMusicItem.picture);
                intent.putExtra("treasury_audio_id", curMusicItem.audId);
                intent.putExtra("treasury_audio_title", curMusicItem.title);
                intent.putExtra("treasury_audio_is_fav", curMusicItem.liked);
                intent.putExtra("treasury_audio_url", curMusicItem.url);
                intent.putExtra("treasury_album_id", curMusicItem.albumId);
                intent.putExtra("treasury_audio_duration", curMusicItem.duration);
                // Unlike the launch from the download list, no album title and no
                // from_treasury_download_list or treasury_music_play flags are sent.
                this.activity.startActivityForResult(intent, 79);
            }
        }
    }
}
