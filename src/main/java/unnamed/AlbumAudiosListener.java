/*
 * Handles a page of an album's audio list. When refresh is set, it clears that album's cached
 * audios, fills each returned audio's missing picture, album id and album name from the values
 * given at construction, and stores the list. On every successful response, with or without
 * refresh, it rebuilds the download record of each returned audio that already has one, keeping
 * its download state and time. afterResponse does nothing.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.bravero.webser.library.api.LibAudio;
import com.bravero.webser.library.api.LibAudioListRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.engine.dao.TreasuryAudioDao;
import com.dw.btime.shopping.engine.dao.TreasuryMusicDownDao;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;

import java.util.List;

public class AlbumAudiosListener implements CloudCommand.OnResponseListener {
    final TreasuryMgr treasuryMgr;

    /**
     * True for a first or reloaded page; only then is TreasuryAudioDao rewritten.
     */
    private final boolean refresh;
    private final int albumId;
    /**
     * Supplied by the caller, because the list response carries no album data; used only when an
     * audio's own picture is empty.
     */
    private final String picture;
    private final String albumName;

    public AlbumAudiosListener(TreasuryMgr treasuryMgr, boolean refresh,
                               int albumId, String picture, String albumName) {
        this.treasuryMgr = treasuryMgr;
        this.refresh = refresh;
        this.albumId = albumId;
        this.picture = picture;
        this.albumName = albumName;
    }

    @Override
    public void onResponse(int id, int errorCode, Object billingResult) {
        if (errorCode == 0) {
            LibAudioListRes resp = (LibAudioListRes) billingResult;
            if (resp != null) {
                LibAudio audio;
                List<LibAudio> audios = resp.getList();
                // On refresh the album's rows are deleted even when the list is null or empty, so
                // such a response leaves no cached audios for the album.
                if (refresh) {
                    TreasuryAudioDao.Instance().deteleByAlbumId(albumId);
                    // A null or empty list still reaches insertAudios below.
                    if (audios != null) {
                        for (int i = 0; i < audios.size(); i++) {
                            audio = audios.get(i);
                            if (audio == null) {
                                continue;
                            }
                            if (TextUtils.isEmpty(audio.getPicture())) {
                                audio.setPicture(picture);
                            }
                            if (audio.getAlbumId() == null) {
                                audio.setAlbumId(albumId);
                            }
                            if (TextUtils.isEmpty(audio.getAlbumName())) {
                                audio.setAlbumName(albumName);
                            }
                        }
                    }
                    // Runs only on refresh, so later pages are not written to TreasuryAudioDao
                    // here.
                    TreasuryAudioDao.Instance().insertAudios(audios, albumId);
                }
                // Runs whether or not refresh is set, so audios on later pages also have their
                // download records rebuilt.
                if (audios != null) {
                    for (int i = 0; i < audios.size(); i++) {
                        audio = audios.get(i);
                        if (audio == null || audio.getId() == null) {
                            continue;
                        }
                        TreasuryAudioItem itemq =
                                TreasuryMusicDownDao.Instance().queryMusic(audio.getId());
                        if (itemq != null) {
                            // Shadows the albumId field; it is 0 when the audio has no album id,
                            // which on a non-refresh page can happen because the fill-in loop did
                            // not run.
                            int albumId = 0;
                            if (audio.getAlbumId() != null) {
                                albumId = audio.getAlbumId();
                            }
                            // The fresh item keeps the stored download state and time, so
                            // updateDownMusic does not lose an existing download's progress.
                            TreasuryAudioItem item = new TreasuryAudioItem(audio, audio.getPicture(), albumId, audio.getAlbumName(), 0);
                            item.downState = itemq.downState;
                            item.downTime = itemq.downTime;
                            treasuryMgr.updateDownMusic(item);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void afterResponse(int id, int errorCode, Object billingResult, Bundle bundle) {

    }

}
