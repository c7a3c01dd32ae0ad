/*
 * Keeps a mutable copy of a LibAudio for list and playback use. It adds the album id and title
 * passed in by the caller, a picture that falls back to the album cover, and two file names: a
 * cache name from ImageUrlUtil and a local name from the engine's treasury manager. The
 * constructor and update apply the same rules, and isPlaying, first, last and the download and
 * load fields are not set by either.
 */
package com.dw.btime.shopping.treasury.view;

import android.text.TextUtils;

import com.bravero.webser.library.api.LibAudio;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.view.Common;

import java.util.Date;

public class TreasuryAudioItem extends Common.Item {
    public int source;
    public int audId;
    public int audType;
    public int status;
    public String title;
    public String des;
    public Date publishTime;
    public String picture;
    public String url;
    public String cacheFilename;
    public String localFilename;
    public int startMonth;
    public int endMonth;
    public int likeNum;
    public boolean liked;
    public String secret;
    public int duration;
    public int playNum;
    public String lrc;
    public String albumTitle;
    public int albumId;
    public long downTime;
    public int downState;
    /**
     * isPlaying starts false, and loadState and loadTag start at 0 and null; neither the
     * constructor nor update changes them.
     */
    public boolean isPlaying = false;
    public int loadState = 0;
    public Object loadTag = null;
    public boolean first;
    public boolean last;

    /**
     * When audio is null, only the item type is set, so albumId and albumTitle stay unset even
     * though they are passed in.
     */
    public TreasuryAudioItem(LibAudio audio
            , String coverPicture, int album, String albumTitle, int itemType) {
        super(itemType);
        if (audio != null) {
            if (audio.getSource() != null) {
                source = audio.getSource();
            }
            if (audio.getId() != null) {
                audId = audio.getId();
            }
            if (audio.getType() != null) {
                audType = audio.getType();
            }
            if (audio.getStatus() != null) {
                status = audio.getStatus();
            }
            title = audio.getTitle();
            des = audio.getDes();
            if (audio.getPublishTime() != null) {
                publishTime = audio.getPublishTime();
            }
            // An empty or null audio picture falls back to coverPicture, so a track without its
            // own image shows the album cover.
            if (!TextUtils.isEmpty(audio.getPicture())) {
                picture = audio.getPicture();
            } else {
                picture = coverPicture;
            }
            url = audio.getUrl();
            if (audio.getStartMonth() != null) {
                startMonth = audio.getStartMonth();
            }
            if (audio.getEndMonth() != null) {
                endMonth = audio.getEndMonth();
            }
            // Unlike most boxed fields, likeNum and playNum become 0 when the value is null
            // instead of being left untouched, which matters on update.
            if (audio.getLikeNum() != null) {
                likeNum = audio.getLikeNum();
            } else {
                likeNum = 0;
            }
            if (audio.getLiked() != null) {
                liked = audio.getLiked();
            }
            secret = audio.getSecret();
            if (audio.getDuration() != null) {
                duration = audio.getDuration();
            }
            if (audio.getPlayNum() != null) {
                playNum = audio.getPlayNum();
            } else {
                playNum = 0;
            }
            cacheFilename = ImageUrlUtil.getAudioCahceFilename(audio);
            lrc = audio.getLrc();
            // Computed after audId is assigned, so the lookup uses this audio's id together with
            // its URL and title.
            localFilename = BTEngine.singleton().getTreasuryMgr().getAudioFilename(audId, audio.getUrl(), audio.getTitle());
            albumId = album;
            this.albumTitle = albumTitle;
        }
    }

    /**
     * The argument order differs from the constructor: albumTitle comes before the album id here.
     * The copying rules match the constructor's, so a null boxed field keeps its previous value,
     * except likeNum and playNum, which become 0. The cache and local file names are recomputed
     * from the new data.
     */
    public void update(LibAudio audio, String coverPicture, String albumTitle, int album) {
        if (audio != null) {
            if (audio.getSource() != null) {
                source = audio.getSource();
            }
            if (audio.getId() != null) {
                audId = audio.getId();
            }
            if (audio.getType() != null) {
                audType = audio.getType();
            }
            if (audio.getStatus() != null) {
                status = audio.getStatus();
            }
            title = audio.getTitle();
            des = audio.getDes();
            if (audio.getPublishTime() != null) {
                publishTime = audio.getPublishTime();
            }
            if (!TextUtils.isEmpty(audio.getPicture())) {
                picture = audio.getPicture();
            } else {
                picture = coverPicture;
            }
            url = audio.getUrl();
            if (audio.getStartMonth() != null) {
                startMonth = audio.getStartMonth();
            }
            if (audio.getEndMonth() != null) {
                endMonth = audio.getEndMonth();
            }
            if (audio.getLikeNum() != null) {
                likeNum = audio.getLikeNum();
            } else {
                likeNum = 0;
            }
            if (audio.getLiked() != null) {
                liked = audio.getLiked();
            }
            secret = audio.getSecret();
            if (audio.getDuration() != null) {
                duration = audio.getDuration();
            }
            if (audio.getPlayNum() != null) {
                playNum = audio.getPlayNum();
            } else {
                playNum = 0;
            }
            cacheFilename = ImageUrlUtil.getAudioCahceFilename(audio);
            lrc = audio.getLrc();
            albumId = album;
            this.albumTitle = albumTitle;
            // Runs last, so audId already holds the new id when one is present, or the previous id
            // if the audio's id was null.
            localFilename = BTEngine.singleton().getTreasuryMgr().getAudioFilename(audId, audio.getUrl(), audio.getTitle());
        }
    }
}
