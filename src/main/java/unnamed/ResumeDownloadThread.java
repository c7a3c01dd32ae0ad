/*
 * Resumes downloads on a background thread, for all stored audio of one album or for a single
 * audio. Items whose downState is neither 0 nor 2 are set to 1, saved through TreasuryMgr and
 * queued again with addAudio. Unlike the pause thread, it does not stop the current download
 * first. Message 103 is then sent to the activity's handler to report completion.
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
 * 在子线程中继续专辑或单个音频的下载，完成后通知页面<br>
 */
public class ResumeDownloadThread extends Thread {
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
    public ResumeDownloadThread(TreasuryDownloadListActivity activity, boolean isAlbum,
                                TreasuryAlbumItem album, TreasuryAudioItem audio) {
        this.activity = activity;
        this.isAlbum = isAlbum;
        this.album = album;
        this.audio = audio;
    }

    @Override
    public void run() {
        TreasuryMgr mgr = BTEngine.singleton().getTreasuryMgr();
        if(isAlbum) {//专辑中全部继续下载
            if(album == null)
                return;
            List<TreasuryAudioItem> music = mgr.getDownMusicsByAlbumId(album.albId);
            if(music != null) {
                for(int j=0; j<music.size(); j++) {
                    TreasuryAudioItem audio = music.get(j);
                    if(audio == null)
                        continue;
                    // Audio in state 0 or 2 is skipped, so those items are not set to 1 or queued
                    // again.
                    if(audio.downState != 0
                            && audio.downState != 2) {
                        audio.downState = 1;
                        mgr.updateDownMusic(audio);
                        // For album audio, addAudio gets true as its second argument; the
                        // single-audio path below passes false.
                        mgr.addAudio(audio, true, false);
                    }
                }
            }
            // The check reads the state of the album object passed in, not the stored record, and
            // that object is changed as well.
            if(album != null && album.downState != 0
                    && album.downState != 2) {
                album.downState = 1;
                // Both the passed album and the stored record get state 1, so the list item and
                // the stored record agree.
                TreasuryAlbumItem tempAlbum = mgr.getDownAlbum(album.albId);
                if(tempAlbum != null)
                    tempAlbum.downState = 1;
                mgr.updateDownAlbum(tempAlbum);
            }
        } else {//继续下载单个音频
            if(audio == null)
                return;
            // For a single audio, the state of the passed item decides whether anything is
            // resumed.
            if(audio.downState != 0
                    && audio.downState != 2) {
                audio.downState = 1;
                TreasuryAudioItem temAudio = mgr.getDownMusic(audio.audId);
                if(temAudio != null)
                    temAudio.downState = 1;
                // The stored record from getDownMusic is saved and queued, not the passed item.
                mgr.updateDownMusic(temAudio);
                mgr.addAudio(temAudio, false, false);
            }
        }
        // Message 103 is sent only when the activity's handler exists.
        if(TreasuryDownloadListActivity.getHandler(activity) != null) {
            Message msg = TreasuryDownloadListActivity.getHandler(activity).obtainMessage(103);
            TreasuryDownloadListActivity.getHandler(activity).sendMessage(msg);
        }
    }
}
