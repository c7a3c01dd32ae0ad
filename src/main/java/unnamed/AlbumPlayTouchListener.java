/*
 * On a touch down in the album's play area, opens the audio player screen for the track to show.
 * If the bound music service is already on this album, its current item and state are used.
 * Otherwise the first type-1 item in the album list is chosen and playback is flagged as not
 * running. The Intent carries the same extras as a row tap and starts TreasuryAudioPlayActivity
 * with request code 79.
 */
package unnamed;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.musicplayer.MusicService;
import com.dw.btime.shopping.treasury.TreasuryAlbumActivity;
import com.dw.btime.shopping.treasury.TreasuryAudioPlayActivity;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;
import com.dw.btime.shopping.view.Common;

public class AlbumPlayTouchListener implements View.OnTouchListener {
    final TreasuryAlbumActivity activity;

    public AlbumPlayTouchListener(TreasuryAlbumActivity treasuryAlbumActivity) {
        activity = treasuryAlbumActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN acts, and views with the next or toggle-play ids are excluded so that
        // those buttons keep their own click handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && v.getId() != R.id.album_next_btn
                && v.getId() != R.id.album_toggle_play) {
            // Records an analytics event for each qualifying touch.
            Flurry.logEvent("Play Library Album");
            TreasuryAudioItem playItem = null;
            MusicService.State state = null;
            // A matching album id means the service holds this album, so its current track and
            // state are reused.
            if (TreasuryAlbumActivity.getMusicService(activity) != null
                    && TreasuryAlbumActivity.getAlbumId(activity) == TreasuryAlbumActivity.getMusicService(activity)
                    .getAlbumId()) {
                playItem = TreasuryAlbumActivity.getMusicService(activity).getCurMusicItem();
                state = TreasuryAlbumActivity.getMusicService(activity).getState();
            } else {
                // not playing this album: start from its first audio item
                if (TreasuryAlbumActivity.getItems(activity) != null) {
                    for (int i = 0; i < TreasuryAlbumActivity.getItems(activity).size(); i++) {
                        Common.Item item = (Common.Item) TreasuryAlbumActivity.getItems(activity).get(i);
                        if (item != null && item.type == 1) {
                            playItem = (TreasuryAudioItem) item;
                            break;
                        }
                    }
                }
            }
            if (playItem != null) {
                Intent intent = new Intent(activity, TreasuryAudioPlayActivity.class);
                intent.putExtra("treasury_audio_source", playItem.source);
                intent.putExtra("treasury_audio_pic", playItem.picture);
                intent.putExtra("treasury_audio_id", playItem.audId);
                intent.putExtra("treasury_audio_title", playItem.title);
                intent.putExtra("treasury_audio_is_fav", playItem.liked);
                intent.putExtra("treasury_audio_url", playItem.url);
                intent.putExtra("treasury_album_id", TreasuryAlbumActivity.getAlbumId(activity));
                intent.putExtra("treasury_album_title", TreasuryAlbumActivity.getAlbumTitle(activity));
                // True only when the service was playing this album; in the fallback path state
                // stays null, so false is passed.
                intent.putExtra("treasury_music_play", state == MusicService.State.Playing);
                intent.putExtra("treasury_audio_duration", playItem.duration);
                activity.startActivityForResult(intent,
                        79);
            }
        }
        // Every event is reported as consumed, including those that were ignored above.
        return true;
    }
}
