package com.dw.btime.shopping;

import android.text.TextUtils;

import com.bravero.webser.news.api.NewsAttach;
import com.bravero.webser.news.api.NewsData;
import com.dw.btime.shopping.view.Common$Item;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * List row for one news article, built from NewsData. Null numeric fields fall back to 0. liked
 * and commentNum keep their old values when the server sends null.
 */
public class LitNewsActivity$ArticleItem extends Common$Item {
	final LitNewsActivity activity;
	public int loadState;
	public Object imageLoaderTag = null;
	public String cachedFile;
	
	public int aId;
	public String title;
	public Date publishTime;
	public String picture;
	public String des;
	public String url;
	public String secret;
	public int aType;
	public int startMonth;
	public int endMonth;
	public boolean liked;
	public int commentNum;
	public List<LitNewsActivity$ArticleSubItem> attachs;
	

	public LitNewsActivity$ArticleItem(LitNewsActivity activity,NewsData news, int type) {
		super(type);
		this.activity = activity;
		if (news != null) {
			if (news.getId() != null) {
				aId = news.getId();
			} else {
				aId = 0;
			}
			if(news.getAttachs() != null && news.getAttachs().size()>0){
				for(int i =0; i<news.getAttachs().size();i++){
					NewsAttach attach = news.getAttachs().get(i);
					if(attachs == null){
						attachs = new ArrayList<LitNewsActivity$ArticleSubItem>();
					}
					if(attach != null){
						LitNewsActivity$ArticleSubItem item = new LitNewsActivity$ArticleSubItem(attach, type);
						attachs.add(item);
					}
				}
			}
			title = news.getTitle();
			publishTime = news.getPublishTime();
			picture = news.getPicture();
			des = news.getDes();
			if(TextUtils.isEmpty(news.getAttachUrl())){
				url = news.getUrl();
			} else {
				// A non-empty attach URL takes the place of the plain URL.
				url = news.getAttachUrl();
			}
			secret = news.getSecret();
			if (news.getType() != null) {
				aType = news.getType();
			} else {
				aType = 0;
			}
			if (news.getStartMonth() != null) {
				startMonth = news.getStartMonth();
			} else {
				startMonth = 0;
			}
			if (news.getEndMonth() != null) {
				endMonth = news.getEndMonth();
			} else {
				endMonth = 0;
			}
			if (news.getLiked() != null) {
				liked = news.getLiked();
			}
			if (news.getCommentNum() != null) {
				commentNum = news.getCommentNum();
			}
		}
	}
	/**
	 * Refreshes the fields in place so a reused item keeps its loadState, imageLoaderTag and
	 * cachedFile. The attachments are cleared and rebuilt; the list stays empty, not null, when
	 * the news has none.
	 */
	public void update(NewsData news) {
		if (news != null) {
			if (attachs != null) {
				attachs.clear();
			}
			if (news.getId() != null) {
				aId = news.getId();
			} else {
				aId = 0;
			}
			if(news.getAttachs() != null && news.getAttachs().size()>0){
				for(int i =0; i<news.getAttachs().size();i++){
					NewsAttach attach = news.getAttachs().get(i);
					if(attachs == null){
						attachs = new ArrayList<LitNewsActivity$ArticleSubItem>();
					}
					if(attach != null){
						LitNewsActivity$ArticleSubItem item = new LitNewsActivity$ArticleSubItem(attach, type);
						attachs.add(item);
					}
				}
			}
			title = news.getTitle();
			publishTime = news.getPublishTime();
			picture = news.getPicture();
			des = news.getDes();
			if(TextUtils.isEmpty(news.getAttachUrl())){
				url = news.getUrl();
			} else {
				url = news.getAttachUrl();
			}
			secret = news.getSecret();
			if (news.getType() != null) {
				aType = news.getType();
			} else {
				aType = 0;
			}
			if (news.getStartMonth() != null) {
				startMonth = news.getStartMonth();
			} else {
				startMonth = 0;
			}
			if (news.getEndMonth() != null) {
				endMonth = news.getEndMonth();
			} else {
				endMonth = 0;
			}
			if (news.getLiked() != null) {
				liked = news.getLiked();
			}
			if (news.getCommentNum() != null) {
				commentNum = news.getCommentNum();
			}
		}
	}
}
