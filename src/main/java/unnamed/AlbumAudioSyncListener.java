/*
 * Handles the response to an album request: on success it reads the album's picture and title and
 * fills them, with the album id, into any returned audio that lacks them. It then replaces the
 * album's cached audios and rebuilds the download record of each audio that already has one. All
 * work happens in onResponse; afterResponse does nothing. The album id given at construction keys
 * both the delete and the insert, and TreasuryMgr receives the download updates.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.bravero.webser.library.api.LibAlbum;
import com.bravero.webser.library.api.LibAlbumRes;
import com.bravero.webser.library.api.LibAudio;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.engine.dao.TreasuryAudioDao;
import com.dw.btime.shopping.engine.dao.TreasuryMusicDownDao;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;

import java.util.List;

/**
 * 获取音乐专辑中音乐
 */
public class AlbumAudioSyncListener implements CloudCommand.OnResponseListener {

    final TreasuryMgr treasuryMgr;

    /**
     * Keys the delete and insert of cached audios, and fills in any returned audio that has no
     * album id.
     */
    private final int albumId;

    public AlbumAudioSyncListener(TreasuryMgr treasuryMgr, int albumId) {
        this.treasuryMgr = treasuryMgr;
        this.albumId = albumId;
    }

    @Override
    public void onResponse(int id, int errorCode, Object billingResult) {
        // Any non-zero error code, or a null response, leaves the cache and download records
        // untouched.
        if (errorCode == 0) {
            LibAlbumRes resp = (LibAlbumRes) billingResult;
            if (resp != null) {
                String picture = null;
                String _albumName = null;
                LibAlbum album = resp.getData();
                // With no album in the response, picture and _albumName stay null, so the loop
                // below can only fill in the album id.
                if (album != null) {
                    picture = album.getPicture();
                    _albumName = album.getTitle();
                }
                List<LibAudio> audios = resp.getAudios();
                if (audios != null && !audios.isEmpty()) {
                    // Old rows are deleted only when the response has at least one audio, so an
                    // empty or missing list keeps the cached audios for this album.
                    TreasuryAudioDao.Instance().deteleByAlbumId(albumId);
                    LibAudio audio;
                    for (int i = 0; i < audios.size(); i++) {
                        audio = audios.get(i);
                        if (audio == null) {
                            continue;
                        }
                        // Fills gaps from the album; for example, an audio with an empty picture
                        // and a null album id gets the album's picture and this listener's
                        // albumId, while fields it already has are kept.
                        if (TextUtils.isEmpty(audio.getPicture())) {
                            audio.setPicture(picture);
                        }
                        if (audio.getAlbumId() == null) {
                            audio.setAlbumId(albumId);
                        }
                        if (TextUtils.isEmpty(audio.getAlbumName())) {
                            audio.setAlbumName(_albumName);
                        }
                    }
                    // Runs after the fill-in loop, so the stored rows carry the inherited picture,
                    // album id and name.
                    TreasuryAudioDao.Instance().insertAudios(audios, albumId);
                    if (audios != null && !audios.isEmpty()) {
                        for (int i = 0; i < audios.size(); i++) {
                            audio = audios.get(i);
                            if (audio == null || audio.getId() == null) {
                                continue;
                            }
                            // Only audios with an entry in the music download table are updated; a
                            // null result skips the audio.
                            TreasuryAudioItem item =
                                    TreasuryMusicDownDao.Instance().queryMusic(audio.getId());
                            if (item != null) {
                                // This local shadows the albumId field and falls back to 0 when
                                // the audio has no album id.
                                int albumId = 0;
                                if (audio.getAlbumId() != null) {
                                    albumId = audio.getAlbumId();
                                }
                                TreasuryAudioItem newItem = new TreasuryAudioItem(audio, audio.getPicture(),
                                        albumId, audio.getAlbumName(), 0);
                                // The rebuilt item takes fresh server data but copies the stored
                                // downState and downTime, so an existing download keeps its state
                                // after the sync.
                                newItem.downState = item.downState;
                                newItem.downTime = item.downTime;
                                treasuryMgr.updateDownMusic(newItem);
                            }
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
