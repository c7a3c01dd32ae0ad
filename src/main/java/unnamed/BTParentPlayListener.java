/*
 * Opens TreasuryAudioPlayActivity for the track currently held by the music service when the title
 * bar's play control is pressed. The service is reached through the activity's tab activity. If
 * the tab activity, the music service or the current item is missing, the call ends silently.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.BTParentActivity;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnPlayListener;
import com.dw.btime.shopping.treasury.TreasuryAudioPlayActivity;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;

public class BTParentPlayListener implements TitleBar.OnPlayListener{

    final BTParentActivity activity;
    public BTParentPlayListener(BTParentActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPlay(View v) {
        if(BTParentActivity.getTabActivity(activity) == null){
            return;
        }
        if(BTParentActivity.getTabActivity(activity).getMusicService() == null){
            return;
        }
        TreasuryAudioItem item = BTParentActivity.getTabActivity(activity).getMusicService().getCurMusicItem();
        // All eight item fields go into extras under fixed keys, which the player activity has to
        // read back under the same names. A null current item starts nothing.
        if(item != null) {
            Intent intent = new Intent(activity, TreasuryAudioPlayActivity.class);
            intent.putExtra("treasury_audio_pic", item.picture);
            intent.putExtra("treasury_audio_source", item.source);
            intent.putExtra("treasury_audio_id", item.audId);
            intent.putExtra("treasury_audio_title", item.title);
            intent.putExtra("treasury_audio_is_fav", item.liked);
            intent.putExtra("treasury_audio_url", item.url);
            intent.putExtra("treasury_album_id", item.albumId);
            intent.putExtra("treasury_audio_duration", item.duration);
            activity.startActivity(intent);
        }

    }
}
