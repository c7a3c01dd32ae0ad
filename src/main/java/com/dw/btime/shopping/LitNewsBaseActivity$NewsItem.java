package com.dw.btime.shopping;

import com.bravero.webser.news.api.NewsData;
import com.dw.btime.shopping.view.Common$Item;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * List row built from a NewsData. It also carries the per-row thumbnail load state that the
 * activity manages.
 */
public class LitNewsBaseActivity$NewsItem extends Common$Item {
    public LitNewsBaseActivity$NewsItem(NewsData newsItem, SimpleDateFormat sdf) {
        super(LitNewsBaseActivity.TYPE_NEWS);
        update(newsItem, sdf);
    }
    
    public void update(NewsData newsItem, SimpleDateFormat sdf) {
        
        // A null source leaves every field unchanged.
        if(newsItem == null)
            return;
        
        // Missing numeric values become 0. A missing liked or commentNum keeps its previous value
        // instead.
        if (newsItem.getId() != null) {
            aId = newsItem.getId();
        } else {
            aId = 0;
        }
        this.title = newsItem.getTitle();
        this.publishTime = newsItem.getPublishTime();
        this.picture = newsItem.getPicture();
        this.des = newsItem.getDes();
        this.url = newsItem.getUrl();
        this.secret = newsItem.getSecret();
        
        if (newsItem.getType() != null) {
            aType = newsItem.getType();
        } else {
            aType = 0;
        }
        if (newsItem.getStartMonth() != null) {
            startMonth = newsItem.getStartMonth();
        } else {
            startMonth = 0;
        }
        if (newsItem.getEndMonth() != null) {
            endMonth = newsItem.getEndMonth();
        } else {
            endMonth = 0;
        }
        if(newsItem.getLiked() != null){
            liked = newsItem.getLiked();
        }
        if(newsItem.getCommentNum() != null){
            commentNum = newsItem.getCommentNum();
        }
        
        // getPublishTime is passed to format without a null check, unlike the other fields.
        date = sdf.format(newsItem.getPublishTime());
    }

    public int aId;
    public String title;
    public Date publishTime;
    public String date;
    public String picture;
    public String des;
    public String url;
    public int aType;
    public String secret;
    public int startMonth;
    public int endMonth;

    public boolean liked;
    public int commentNum;
    
    public String cachedFile;
    /**
     * 0 idle, 1 loading, 2 loaded, 3 failed.
     */
    public int loadState = 0;
    /**
     * Holds the current listener while a load is in flight, and is used to cancel it.
     */
    public Object loadTag = null;
}
