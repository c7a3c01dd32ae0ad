/*
 * Extends the library article type with an attachment link and a list of NewsAttach files.
 * makeNewsData builds one from an existing LibArticle by copying its fields one by one through the
 * inherited setters.
 */
package com.bravero.webser.news.api;

import com.bravero.webser.library.api.LibArticle;

import java.util.List;

public class NewsData extends LibArticle{
	
	private String attachUrl;//附件链接
	private List<NewsAttach> attachs;//附件资源文件列表
	
	public void setAttachUrl(String attachUrl) {
		this.attachUrl = attachUrl;
	}
	public String getAttachUrl() {
		return attachUrl;
	}
	public void setAttachs(List<NewsAttach> attachs) {
		this.attachs = attachs;
	}
	public List<NewsAttach> getAttachs() {
		return attachs;
	}
	
	/**
	 * Copies eighteen inherited properties from article into a new instance. attachUrl and attachs
	 * stay null, so the caller must set them afterwards. A null article throws
	 * NullPointerException at the first getter, and any LibArticle property not listed here is
	 * left unset.
	 */
	public static NewsData makeNewsData(LibArticle article) {
        NewsData retData = new NewsData();
        retData.setCategories(article.getCategories());
        retData.setCommentNum(article.getCommentNum());
        retData.setDes(article.getDes());
        retData.setEndMonth(article.getEndMonth());
        retData.setId(article.getId());
        retData.setKey(article.getKey());
        retData.setLiked(article.getLiked());
        retData.setLikeNum(article.getLikeNum());
        retData.setPicture(article.getPicture());
        retData.setPublishTime(article.getPublishTime());
        retData.setSecret(article.getSecret());
        retData.setShowTag(article.getShowTag());
        retData.setStartMonth(article.getStartMonth());
        retData.setStatus(article.getStatus());
        retData.setTitle(article.getTitle());
        retData.setType(article.getType());
        retData.setUrl(article.getUrl());
        retData.setVisitNum(article.getVisitNum());

		return retData;
	}
}
