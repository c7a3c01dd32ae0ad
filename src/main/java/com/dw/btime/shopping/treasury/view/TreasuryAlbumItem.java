/*
 * Keeps a mutable copy of a LibAlbum for list display. The constructor and update copy the same
 * fields, and the rest hold display size, download and image-load state that they never set.
 * TreasuryAlbumItemView.setInfo writes displayWidth and displayHeight.
 */
package com.dw.btime.shopping.treasury.view;

import com.bravero.webser.library.api.LibAlbum;
import com.dw.btime.shopping.view.Common;

import java.util.Date;

public class TreasuryAlbumItem extends Common.Item {

    public int source;
    public int albId;
    public int albType;
    public int status;
    public String title;
    public String des;
    public Date publishTime;
    public String picture;
    public int startMonth;
    public int endMonth;
    public int likeNum;
    public boolean liked;
    public int playNum;
    public String secret;
    public int showTag;
    public long downTime;
    public int downState;
    public long downCount;
    /**
     * Written by TreasuryAlbumItemView.setInfo each time a row is bound, not taken from the album.
     */
    public int displayWidth;
    public int displayHeight;
    public String cacheFile;
    /**
     * loadState and loadTag start at 0 and null, and neither the constructor nor update changes
     * them.
     */
    public int loadState = 0;
    public Object loadTag = null;

    /**
     * Boxed album fields are copied only when non-null, so a missing value leaves the Java default
     * of 0, false or null. title, des, picture and secret are copied as-is, nulls included, and a
     * null album leaves every field at its default.
     */
    public TreasuryAlbumItem(LibAlbum album, int itemType) {
        super(itemType);
        if (album != null) {
            if (album.getSource() != null) {
                source = album.getSource();
            }
            if (album.getId() != null) {
                albId = album.getId();
            }
            if (album.getType() != null) {
                albType = album.getType();
            }
            if (album.getStatus() != null) {
                status = album.getStatus();
            }
            title = album.getTitle();
            des = album.getDes();
            if (album.getPublishTime() != null) {
                publishTime = album.getPublishTime();
            }
            picture = album.getPicture();
            if (album.getStartMonth() != null) {
                startMonth = album.getStartMonth();
            }
            if (album.getEndMonth() != null) {
                endMonth = album.getEndMonth();
            }
            if (album.getLikeNum() != null) {
                likeNum = album.getLikeNum();
            }
            if (album.getLiked() != null) {
                liked = album.getLiked();
            }
            if (album.getPlayNum() != null) {
                playNum = album.getPlayNum();
            }
            secret = album.getSecret();
            if (album.getShowTag() != null) {
                showTag = album.getShowTag();
            }
        }
    }

    /**
     * Applies the constructor's copying rules to an existing item, so a null boxed field keeps the
     * item's previous value while a null title, des, picture or secret replaces the old one.
     * Cached file, download and load fields are not reset.
     */
    public void update(LibAlbum album) {
        if (album != null) {
            if (album.getSource() != null) {
                source = album.getSource();
            }
            if (album.getId() != null) {
                albId = album.getId();
            }
            if (album.getType() != null) {
                albType = album.getType();
            }
            if (album.getStatus() != null) {
                status = album.getStatus();
            }
            title = album.getTitle();
            des = album.getDes();
            if (album.getPublishTime() != null) {
                publishTime = album.getPublishTime();
            }
            picture = album.getPicture();
            if (album.getStartMonth() != null) {
                startMonth = album.getStartMonth();
            }
            if (album.getEndMonth() != null) {
                endMonth = album.getEndMonth();
            }
            if (album.getLikeNum() != null) {
                likeNum = album.getLikeNum();
            }
            if (album.getLiked() != null) {
                liked = album.getLiked();
            }
            if (album.getPlayNum() != null) {
                playNum = album.getPlayNum();
            }
            secret = album.getSecret();
            if (album.getShowTag() != null) {
                showTag = album.getShowTag();
            }
        }
    }
}
