/*
 * Updates the progress bar of the one visible row whose download a progress message reports. Each
 * message carries a total, a done size, an album or audio id and an album flag. The item list is
 * scanned for the first item of the matching type that is on screen, has downState 2 and has the
 * matching id. That row's child view gets the percentage. Rows that are off screen are skipped,
 * because they get their progress when they are next bound.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.treasury.TreasuryDownloadListActivity;
import com.dw.btime.shopping.treasury.view.TreasuryAlbumItem;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItemView;
import com.dw.btime.shopping.treasury.view.TreasuryDownAlbumItemView;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

/**
 * 音频下载进度监听<br>
 * 更新列表中可见的、正在下载的专辑或音频的下载进度<br>
 */
public class DownloadProgressListener implements BTMessageLooper.OnMessageListener {
    final TreasuryDownloadListActivity activity;

    public DownloadProgressListener(TreasuryDownloadListActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onMessage(Message msg) {
		// Messages that come after the activity is destroyed or paused, or before its list and
		// items exist, are dropped without any update.
		if(TreasuryDownloadListActivity.isActivityDestroyed(activity))
			return;
		if (TreasuryDownloadListActivity.isActivityPaused(activity)
				|| TreasuryDownloadListActivity.getListView(activity) == null
				|| TreasuryDownloadListActivity.getItems(activity) == null)
			return ;
		Bundle b = msg.getData();
		// Missing keys read as 0, so a message without a total fails the total > 0 check and
		// changes nothing.
		int total = b.getInt("download_progress_total", 0);
		int uploaded = b.getInt("upload_progress_uploaded_size", 0);
		int albumId = b.getInt("treasury_album_id", 0);
		int audioId = b.getInt("treasury_audio_id", 0);
		boolean isAlbum = b.getBoolean("download_is_album", false);
		
		// This guard also prevents division by zero in the percentage below.
		if(total > 0) {
			int headerViewsCount = TreasuryDownloadListActivity.getListView(activity).getHeaderViewsCount();
			int previousViewsCount = TreasuryDownloadListActivity.getListView(activity).getFirstVisiblePosition();
			int visibleItemCount = TreasuryDownloadListActivity.getListView(activity).getChildCount();
			
			if(isAlbum) {//专辑
				for(int i=0; i<TreasuryDownloadListActivity.getItems(activity).size(); i++) {
					Common.Item item = TreasuryDownloadListActivity.getItems(activity).get(i);
					if(item == null)
						continue;
					if(item.type != 1)
						continue;
					// An item index i is on screen when first visible position − header count ≤ i
					// < that + child count. For example, with 1 header, first visible 3 and 5
					// children, items 2 to 6 are visible.
					if(!(i >= previousViewsCount - headerViewsCount
					   && i < previousViewsCount - headerViewsCount + visibleItemCount))
						continue;
					TreasuryAlbumItem temItem = (TreasuryAlbumItem) item;
					// A matching id alone is not enough: the item must also be in downState 2, so
					// rows in any other state keep their display.
					if(temItem.downState == 2
					   && temItem.albId == albumId) {
						// Child index = i − first visible + headers. With the numbers above, item
						// 4 maps to child 2.
						View view = TreasuryDownloadListActivity.getListView(activity).getChildAt(i 
								- previousViewsCount + headerViewsCount);
						if(view != null && view instanceof TreasuryDownAlbumItemView) {
							// Percentage by integer division: uploaded 300 of total 1200 gives
							// 300*100/1200 = 25.
							try {
								((TreasuryDownAlbumItemView)view).setProgress(uploaded*100 / total);
							} catch (ClassCastException e) {}
						}
						// Only the first match is updated, even if no view was found for it.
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
					if(!(i >= previousViewsCount - headerViewsCount
					   && i < previousViewsCount - headerViewsCount + visibleItemCount))
						continue;
					TreasuryAudioItem temItem = (TreasuryAudioItem) item;
					if(temItem.downState == 2
					   && temItem.audId == audioId) {
						View view = TreasuryDownloadListActivity.getListView(activity).getChildAt(i 
								- previousViewsCount + headerViewsCount);
						if(view != null && view instanceof TreasuryAudioItemView) {
							try {
								((TreasuryAudioItemView)view).setProgress(uploaded*100 / total);
							} catch (ClassCastException e) {}
						}
						return;
					}
				}
			}
		}
	}
}
