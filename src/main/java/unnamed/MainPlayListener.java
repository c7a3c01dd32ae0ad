/*
 * Title bar play handler for the treasury main screen. When the bound music service has a current
 * track, it opens the audio play screen for that track, passing the track's details as extras and
 * expecting a result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.treasury.TreasuryAudioPlayActivity;
import com.dw.btime.shopping.treasury.TreasuryMainActivity;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;

public class MainPlayListener implements TitleBar.OnPlayListener {
    final TreasuryMainActivity activity;

    public MainPlayListener(TreasuryMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlay(View view) {
        // The service stays null until the connection binds it. A tap before binding, or with no
        // current item, does nothing.
        if (TreasuryMainActivity.getMusicService(activity) != null) {
            TreasuryAudioItem audioItem = TreasuryMainActivity.getMusicService(activity).getCurMusicItem();
            if (audioItem != null) {
                Intent intent = new Intent(activity, TreasuryAudioPlayActivity.class);
                intent.putExtra("treasury_audio_pic", audioItem.picture);
                intent.putExtra("treasury_audio_id", audioItem.audId);
                intent.putExtra("treasury_audio_title", audioItem.title);
                intent.putExtra("treasury_audio_is_fav", audioItem.liked);
                intent.putExtra("treasury_audio_url", audioItem.url);
                intent.putExtra("treasury_album_id", audioItem.albumId);
                intent.putExtra("treasury_audio_duration", audioItem.duration);
                intent.putExtra("main_treasury_to_audio", true);
                // Request code 79 is the same one the page and search screens use when they open
                // the audio player.
                activity.startActivityForResult(intent, 79);
            }
        }
    }
}
