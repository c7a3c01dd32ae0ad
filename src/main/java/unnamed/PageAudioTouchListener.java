/*
 * Touch handler for the treasury page's audio entries. On a press-down anywhere except the like
 * and download controls, it logs an analytics event. If the music service has a current track, it
 * then opens the audio play screen with that track's details and whether the service is currently
 * playing.
 */
package unnamed;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.musicplayer.MusicService;
import com.dw.btime.shopping.treasury.TreasuryAudioPlayActivity;
import com.dw.btime.shopping.treasury.TreasuryPageActivity;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;

public class PageAudioTouchListener implements View.OnTouchListener {
    final TreasuryPageActivity activity;

    public PageAudioTouchListener(TreasuryPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts only on ACTION_DOWN; move and up events fall through untouched.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Presses on the like and download controls are ignored here.
            if (v.getId() == R.id.album_like || v.getId() == R.id.album_download) {
            } else {
                TreasuryAudioItem data = null;
                MusicService.State state = null;
                Flurry.logEvent("Play Library Album");
                // The service may be unbound (null). Then data stays null and no screen opens,
                // though the event has already been logged.
                if (TreasuryPageActivity.musicServiceOf(activity) != null) {
                    data = TreasuryPageActivity.musicServiceOf(activity).getCurMusicItem();
                    state = TreasuryPageActivity.musicServiceOf(activity).getState();
                }
                if (data != null) {
                    Intent intent = new Intent(activity, TreasuryAudioPlayActivity.class);
                    intent.putExtra("treasury_audio_source", data.source);
                    intent.putExtra("treasury_audio_pic", data.picture);
                    intent.putExtra("treasury_audio_id", data.audId);
                    intent.putExtra("treasury_audio_title", data.title);
                    intent.putExtra("treasury_audio_is_fav", data.liked);
                    intent.putExtra("treasury_audio_url", data.url);
                    intent.putExtra("treasury_album_id", data.albumId);
                    intent.putExtra("treasury_album_title", data.albumTitle);
                    // True only when the service state is Playing; a null state gives false.
                    intent.putExtra("treasury_music_play", state == MusicService.State.Playing);
                    intent.putExtra("treasury_audio_duration", data.duration);
                    activity.startActivityForResult(intent, 79);
                }
            }
        }
        // Returning true consumes every touch, including ignored ones, so a click listener on the
        // same view does not fire.
        return true;
    }
}
