/*
 * Opens the audio player screen when an audio row of the album list is tapped. The tapped position
 * is first shifted past the list's header views so it indexes the adapter's data. The audio item's
 * fields and the album's id and title are then packed as extras into an Intent for
 * TreasuryAudioPlayActivity, which is started for a result with request code 79.
 */
package unnamed;

import android.content.Intent;
import android.widget.AdapterView;

import com.dw.btime.shopping.treasury.TreasuryAlbumActivity;
import com.dw.btime.shopping.treasury.TreasuryAudioPlayActivity;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;
import com.dw.btime.shopping.view.Common;

public class AlbumItemClickListener2 implements AdapterView.OnItemClickListener {
    final TreasuryAlbumActivity activity;

    public AlbumItemClickListener2(TreasuryAlbumActivity treasuryAlbumActivity) {
        activity = treasuryAlbumActivity;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> adapterview, android.view.View view, int position, long id) {
        int headerCount = TreasuryAlbumActivity.getListView(activity).getHeaderViewsCount();
        // ListView positions include header views: with one header, a tap at position 3 maps to
        // adapter item 2, and a tap on the header gives -1, which getItem turns into null.
        position = position - headerCount;
        if (TreasuryAlbumActivity.getAdapter(activity) != null && TreasuryAlbumActivity.getAdapter(activity).getItem(position) != null) {
            Common.Item item = (Common.Item) TreasuryAlbumActivity.getAdapter(activity).getItem(position);
            // Only type-1 items are treated as audio; taps on other rows do nothing.
            if (item.type == 1) {
                TreasuryAudioItem audioItem = (TreasuryAudioItem) item;
                Intent intent = new Intent(activity, TreasuryAudioPlayActivity.class);
                intent.putExtra("treasury_audio_source", audioItem.source);
                intent.putExtra("treasury_audio_pic", audioItem.picture);
                intent.putExtra("treasury_audio_id", audioItem.audId);
                intent.putExtra("treasury_audio_title", audioItem.title);
                intent.putExtra("treasury_audio_is_fav", audioItem.liked);
                intent.putExtra("treasury_audio_url", audioItem.url);
                intent.putExtra("treasury_album_id", TreasuryAlbumActivity.getAlbumId(activity));
                intent.putExtra("treasury_album_title", TreasuryAlbumActivity.getAlbumTitle(activity));
                // Playback is always requested here, whereas the album touch listener passes the
                // service's actual playing state.
                intent.putExtra("treasury_music_play", true);
                intent.putExtra("treasury_audio_duration", audioItem.duration);
                activity.startActivityForResult(intent, 79);
            }
        }
    }
}
