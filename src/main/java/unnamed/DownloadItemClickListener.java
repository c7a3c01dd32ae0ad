/*
 * Reacts to taps on the download list. The tapped row is found by subtracting header views, then
 * track rows (type 0) and album rows (type 1) either open a screen or change download state. A
 * downloaded track is stored in TreasuryMgr and opened in TreasuryAudioPlayActivity with request
 * code 79, and a downloaded album opens TreasuryAlbumActivity with request code 78. Any other
 * state is rewritten on the item and passed to startSyncThread or startRemoveThread, followed by
 * an adapter refresh.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.treasury.TreasuryAlbumActivity;
import com.dw.btime.shopping.treasury.TreasuryAudioPlayActivity;
import com.dw.btime.shopping.treasury.TreasuryDownloadListActivity;
import com.dw.btime.shopping.treasury.view.TreasuryAlbumItem;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;
import com.dw.btime.shopping.view.Common;

public class DownloadItemClickListener implements AdapterView.OnItemClickListener {
    final TreasuryDownloadListActivity activity;

    public DownloadItemClickListener(TreasuryDownloadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
        // ListView positions count header views but the adapter does not: with one header, a tap
        // at position 3 reads adapter item 2.
        int headerViewsCount = position - TreasuryDownloadListActivity.getListView(this.activity).getHeaderViewsCount();
        if (TreasuryDownloadListActivity.getAdapter(this.activity) != null && TreasuryDownloadListActivity.getAdapter(this.activity).getItem(headerViewsCount) != null) {
            Common.Item item = (Common.Item) TreasuryDownloadListActivity.getAdapter(this.activity).getItem(headerViewsCount);
            // Rows of any type other than 0 or 1 are ignored.
            if (item.type == 0) {
                TreasuryAudioItem treasuryAudioItem = (TreasuryAudioItem) item;
                // downState 0 means fully downloaded; other states toggle between pausing and resuming
                if (treasuryAudioItem.downState == 0) {
                    // The tapped track is handed to TreasuryMgr before the player starts, in
                    // addition to the extras below.
                    BTEngine.singleton().getTreasuryMgr().setTreasuryAudioItem(treasuryAudioItem);
                    Intent intent = new Intent(this.activity, TreasuryAudioPlayActivity.class);
                    intent.putExtra("treasury_audio_source", treasuryAudioItem.source);
                    intent.putExtra("treasury_audio_pic", treasuryAudioItem.picture);
                    intent.putExtra("treasury_audio_id", treasuryAudioItem.audId);
                    intent.putExtra("treasury_audio_title", treasuryAudioItem.title);
                    intent.putExtra("treasury_audio_is_fav", treasuryAudioItem.liked);
                    intent.putExtra("treasury_audio_url", treasuryAudioItem.url);
                    intent.putExtra("treasury_album_id", treasuryAudioItem.albumId);
                    intent.putExtra("treasury_album_title", treasuryAudioItem.albumTitle);
                    intent.putExtra("treasury_audio_duration", treasuryAudioItem.duration);
                    // These two flags are sent only from this path; PlayClickListener sends the
                    // same track extras without them and without the album title.
                    intent.putExtra("from_treasury_download_list", true);
                    intent.putExtra("treasury_music_play", true);
                    this.activity.startActivityForResult(intent, 79);
                } else {
                    // downState 1 or 2 becomes 5 before startSyncThread gets the track with flag
                    // false, and 3, 4 or 5 becomes 1 before startRemoveThread; a row in state 2
                    // tapped twice goes 2 to 5 to 1, and any other non-zero value is left
                    // unchanged.
                    if (treasuryAudioItem.downState == 2 || treasuryAudioItem.downState == 1) {
                        treasuryAudioItem.downState = 5;
                        TreasuryDownloadListActivity.startSyncThread(this.activity, treasuryAudioItem, null, false);
                    } else if (treasuryAudioItem.downState == 5 || treasuryAudioItem.downState == 3 || treasuryAudioItem.downState == 4) {
                        treasuryAudioItem.downState = 1;
                        TreasuryDownloadListActivity.startRemoveThread(this.activity, treasuryAudioItem, null, false);
                    }
                    // Runs for every non-zero state, including unmatched ones, so the row redraws
                    // with its current downState.
                    if (TreasuryDownloadListActivity.getAdapter(this.activity) != null) {
                        TreasuryDownloadListActivity.getAdapter(this.activity).notifyDataSetChanged();
                    }
                }
            } else if (item.type == 1) {
                TreasuryAlbumItem treasuryAlbumItem = (TreasuryAlbumItem) item;
                if (treasuryAlbumItem.downState == 0) {
                    Intent intent2 = new Intent(this.activity, TreasuryAlbumActivity.class);
                    intent2.putExtra("treasury_album_source", treasuryAlbumItem.source);
                    intent2.putExtra("treasury_album_pic", treasuryAlbumItem.picture);
                    intent2.putExtra("treasury_album_title", treasuryAlbumItem.title);
                    intent2.putExtra("treasury_album_des", treasuryAlbumItem.des);
                    intent2.putExtra("treasury_album_fav_count", treasuryAlbumItem.likeNum);
                    intent2.putExtra("treasury_album_is_fav", treasuryAlbumItem.liked);
                    intent2.putExtra("treasury_album_id", treasuryAlbumItem.albId);
                    intent2.putExtra("treasury_album_play_num", treasuryAlbumItem.playNum);
                    intent2.putExtra("from_treasury_download_list", true);
                    this.activity.startActivityForResult(intent2, 78);
                } else {
                    // Same state changes as for tracks, but the album goes in the third argument
                    // with flag true and a null track argument.
                    if (treasuryAlbumItem.downState == 2 || treasuryAlbumItem.downState == 1) {
                        treasuryAlbumItem.downState = 5;
                        TreasuryDownloadListActivity.startSyncThread(this.activity, null, treasuryAlbumItem, true);
                    } else if (treasuryAlbumItem.downState == 5 || treasuryAlbumItem.downState == 3 || treasuryAlbumItem.downState == 4) {
                        treasuryAlbumItem.downState = 1;
                        TreasuryDownloadListActivity.startRemoveThread(this.activity, null, treasuryAlbumItem, true);
                    }
                    if (TreasuryDownloadListActivity.getAdapter(this.activity) != null) {
                        TreasuryDownloadListActivity.getAdapter(this.activity).notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
