/*
 * Keeps a mutable copy of a LibArticle for list display, and the constructor and update apply
 * identical copying rules. first and last mark the item's place in its group and drive the label
 * and divider layout in TreasuryArticleItemView. The cache and load fields are not touched here.
 */
package com.dw.btime.shopping.treasury.view;

import com.bravero.webser.library.api.LibArticle;
import com.dw.btime.shopping.view.Common;

import java.util.Date;

public class TreasuryArticleItem extends Common.Item {

    public int artId;
    public int artType;
    public int status;
    public String title;
    public String des;
    public Date publishTime;
    public String picture;
    public String url;
    public int startMonth;
    public int endMonth;
    public int likeNum;
    public boolean liked;
    public int commentNum;
    public String secret;
    public int showTag;
    public String cacheFile;
    /**
     * Not taken from the article; they start at 0 and null.
     */
    public int loadState = 0;
    public Object loadTag = null;
    /**
     * Neither the constructor nor update sets these, so they stay false unless assigned by the
     * code that builds the list.
     */
    public boolean last;
    public boolean first;

    /**
     * Boxed fields are copied only when non-null and otherwise keep the Java default. title, des,
     * picture, url and secret are copied directly, nulls included, and a null article leaves every
     * field at its default.
     */
    public TreasuryArticleItem(LibArticle article, int itemType) {
        super(itemType);
        if (article != null) {
            if (article.getId() != null) {
                artId = article.getId();
            }
            if (article.getType() != null) {
                artType = article.getType();
            }
            if (article.getStatus() != null) {
                status = article.getStatus();
            }
            title = article.getTitle();
            des = article.getDes();
            if (article.getPublishTime() != null) {
                publishTime = article.getPublishTime();
            }
            picture = article.getPicture();
            url = article.getUrl();
            if (article.getStartMonth() != null) {
                startMonth = article.getStartMonth();
            }
            if (article.getEndMonth() != null) {
                endMonth = article.getEndMonth();
            }
            if (article.getLikeNum() != null) {
                likeNum = article.getLikeNum();
            }
            if (article.getLiked() != null) {
                liked = article.getLiked();
            }
            if (article.getCommentNum() != null) {
                commentNum = article.getCommentNum();
            }
            secret = article.getSecret();
            if (article.getShowTag() != null) {
                showTag = article.getShowTag();
            }
        }
    }

    /**
     * Refreshes an existing item with the same rules: a null boxed value keeps the old number or
     * flag, the string fields are always overwritten, and first, last and the load fields are left
     * alone.
     */
    public void update(LibArticle article) {
        if (article != null) {
            if (article.getId() != null) {
                artId = article.getId();
            }
            if (article.getType() != null) {
                artType = article.getType();
            }
            if (article.getStatus() != null) {
                status = article.getStatus();
            }
            title = article.getTitle();
            des = article.getDes();
            if (article.getPublishTime() != null) {
                publishTime = article.getPublishTime();
            }
            picture = article.getPicture();
            url = article.getUrl();
            if (article.getStartMonth() != null) {
                startMonth = article.getStartMonth();
            }
            if (article.getEndMonth() != null) {
                endMonth = article.getEndMonth();
            }
            if (article.getLikeNum() != null) {
                likeNum = article.getLikeNum();
            }
            if (article.getLiked() != null) {
                liked = article.getLiked();
            }
            if (article.getCommentNum() != null) {
                commentNum = article.getCommentNum();
            }
            secret = article.getSecret();
            if (article.getShowTag() != null) {
                showTag = article.getShowTag();
            }
        }
    }
}
