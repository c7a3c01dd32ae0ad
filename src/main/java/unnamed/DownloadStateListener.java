/*
 * Applies a download state change from a message to the matching album or audio item in the
 * activity's list, then redraws the list. The message names the target by an album or audio id and
 * an album flag. Only the first item of the right type with that id is changed.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.treasury.TreasuryDownloadListActivity;
import com.dw.btime.shopping.treasury.view.TreasuryAlbumItem;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

/**
 * 音频下载状态监听
 * 更新列表中对应专辑或音频的下载状态并刷新列表
 */
public class DownloadStateListener implements BTMessageLooper.OnMessageListener {
    final TreasuryDownloadListActivity activity;

    public DownloadStateListener(TreasuryDownloadListActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onMessage(Message msg) {
		// Nothing is updated while the activity is destroyed or paused, or while its list or items
		// are missing, so state changes sent during a pause are not applied to these items.
		if(TreasuryDownloadListActivity.isActivityDestroyed(activity))
			return;
		if (TreasuryDownloadListActivity.isActivityPaused(activity)
				|| TreasuryDownloadListActivity.getListView(activity) == null
				|| TreasuryDownloadListActivity.getItems(activity) == null)
			return ;
		Bundle b = msg.getData();
		int albumId = b.getInt("treasury_album_id", 0);
		int audioId = b.getInt("treasury_audio_id", 0);
		// The new state defaults to 0 when the message has no "download_state" key.
		int state = b.getInt("download_state", 0);
		boolean isAlbum = b.getBoolean("download_is_album", false);
		if(isAlbum) {//专辑
			for(int i=0; i<TreasuryDownloadListActivity.getItems(activity).size(); i++) {
				Common.Item item = TreasuryDownloadListActivity.getItems(activity).get(i);
				if(item == null)
					continue;
				if(item.type != 1)
					continue;
				TreasuryAlbumItem album = (TreasuryAlbumItem) item;
				// There is no visibility check here, unlike the progress listener: off-screen
				// items get the new state as well. The data set refresh below then redraws every
				// visible row.
				if(album.albId == albumId) {
					album.downState = state;
					// The adapter may not exist yet; the item is updated in any case and shows its
					// new state once the adapter is created.
					if(TreasuryDownloadListActivity.getAdapter(activity) != null)
						TreasuryDownloadListActivity.getAdapter(activity).notifyDataSetChanged();
					// Returning stops the search, so if ids are duplicated only the first item is
					// updated.
					return;
				}
			}
		} else {//音频
			for(int i=0; i<TreasuryDownloadListActivity.getItems(activity).size(); i++) {
				Common.Item item = TreasuryDownloadListActivity.getItems(activity).get(i);
				if(item == null)
					continue;
				if(item.type != 0)
					continue;
				TreasuryAudioItem audio = (TreasuryAudioItem) item;
				if(audio.audId == audioId) {
					audio.downState = state;
					if(TreasuryDownloadListActivity.getAdapter(activity) != null)
						TreasuryDownloadListActivity.getAdapter(activity).notifyDataSetChanged();
					return;
				}
			}
		}
	}
}
