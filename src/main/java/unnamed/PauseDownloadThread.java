/*
 * Pauses downloads on a background thread, either for every stored audio of one album or for a
 * single audio. The change is written through the TreasuryMgr from BTEngine. Each paused audio and
 * the album record are set to downState 5 and saved. Message 102 is then sent to the activity's
 * handler so the list can update on the main thread.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.treasury.TreasuryDownloadListActivity;
import com.dw.btime.shopping.treasury.view.TreasuryAlbumItem;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;

import java.util.List;

/**
 * 在子线程中暂停专辑或单个音频的下载，完成后通知页面<br>
 */
public class PauseDownloadThread extends Thread {
    final TreasuryDownloadListActivity activity;
	
	private final TreasuryAlbumItem album;
	private final TreasuryAudioItem audio;
	private final boolean isAlbum;
	
	/**
	 * 构造函数
	 * 
	 * @param isAlbum 是否为专辑
	 * @param album 专辑对象
	 * @param audio 音频对象
	 */
	public PauseDownloadThread(final TreasuryDownloadListActivity activity, boolean isAlbum,
			TreasuryAlbumItem album, TreasuryAudioItem audio) {
		this.activity = activity;
		this.isAlbum = isAlbum;
		this.album = album;
		this.audio = audio;
	}
	
	@Override
	public void run() {
		TreasuryMgr mgr = BTEngine.singleton().getTreasuryMgr();
		if(isAlbum) {//暂停专辑中全部音频的下载
			if(album == null)
				return;
			// The current download is stopped first, before states are changed.
			mgr.stopDownload();
			List<TreasuryAudioItem> music = mgr.getDownMusicsByAlbumId(album.albId);
			if(music != null) {
				for(int j=0; j<music.size(); j++) {
					TreasuryAudioItem audio = music.get(j);
					if(audio == null)
						continue;
					// Audio in downState 0 is left alone; every other stored audio of the album is
					// paused, set to 5 and saved.
					if(audio.downState != 0) {
						mgr.pauseAudioDownload(audio);
						audio.downState = 5;
						mgr.updateDownMusic(audio);
					}
				}
			}
			// The album state is written to the record read from the manager, not to the item
			// passed in.
			TreasuryAlbumItem tempAlbum = mgr.getDownAlbum(album.albId);
			if(tempAlbum != null) {
				tempAlbum.downState = 5;
				mgr.updateDownAlbum(tempAlbum);
			}
		} else {//暂停单个音频的下载
			if(audio == null)
				return;
			mgr.stopDownload();
			// The stored record is looked up again by audId, and it is that record, not the passed
			// item, that gets state 5.
			TreasuryAudioItem temAudio = mgr.getDownMusic(audio.audId);
			mgr.pauseAudioDownload(temAudio);
			if(temAudio != null) {
				temAudio.downState = 5;
				mgr.updateDownMusic(temAudio);
			}
		}
		// Message 102 is sent only if the activity still has a handler; with no handler the pause
		// still stands but no notice is sent.
		if(TreasuryDownloadListActivity.getHandler(activity) != null) {
			Message msg = TreasuryDownloadListActivity.getHandler(activity).obtainMessage(102);
    		TreasuryDownloadListActivity.getHandler(activity).sendMessage(msg);
		}
	}
}
