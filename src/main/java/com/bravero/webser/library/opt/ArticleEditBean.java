/*
 * Holds the editable fields of one article: HTML head text (title, keywords, description, header),
 * a publish time and month range, identity, secret, picture and URL references, title,
 * description, editor body and a status. It is a plain mutable bean with only the default
 * constructor and no validation, so every field starts null and keeps whatever its setter was last
 * given.
 */
package com.bravero.webser.library.opt;

public class ArticleEditBean {

	private String htmlTitle;
	private String htmlKeywords;
	private String htmlDescription;
	private String htmlHeader;
	/**
	 * Kept as a String rather than a date type, so any format check or parsing happens wherever
	 * the value is read.
	 */
	private String publishTime;
	/**
	 * startMonth and endMonth are boxed Integers with no range check here; this class does not
	 * enforce 1 to 12 or startMonth <= endMonth.
	 */
	private Integer startMonth;
	private Integer endMonth;
	/**
	 * Boxed Integer, so a caller can tell an unset id (null) apart from zero.
	 */
	private Integer articleId;
	private String articleSecret;
	private String articlePicture;
	private String articleUrl;
	private String articleTitle;
	private String articleDes;
	/**
	 * One String with no length limit or escaping applied in this bean.
	 */
	private String editorValue;
	/**
	 * Boxed Integer with no allowed values defined here; what each number means is decided by the
	 * code that reads it.
	 */
	private Integer status;
	
	/**
	 * Each getter returns the stored reference and each setter overwrites it without checks, so
	 * passing null clears a field.
	 */
	public String getHtmlTitle() {
		return htmlTitle;
	}

	public void setHtmlTitle(String htmlTitle) {
		this.htmlTitle = htmlTitle;
	}

	public String getHtmlKeywords() {
		return htmlKeywords;
	}

	public void setHtmlKeywords(String htmlKeywords) {
		this.htmlKeywords = htmlKeywords;
	}

	public String getHtmlDescription() {
		return htmlDescription;
	}

	public void setHtmlDescription(String htmlDescription) {
		this.htmlDescription = htmlDescription;
	}

	public String getHtmlHeader() {
		return htmlHeader;
	}

	public void setHtmlHeader(String htmlHeader) {
		this.htmlHeader = htmlHeader;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public Integer getStartMonth() {
		return startMonth;
	}

	public void setStartMonth(Integer startMonth) {
		this.startMonth = startMonth;
	}

	public Integer getEndMonth() {
		return endMonth;
	}

	public void setEndMonth(Integer endMonth) {
		this.endMonth = endMonth;
	}

	public Integer getArticleId() {
		return articleId;
	}

	public void setArticleId(Integer articleId) {
		this.articleId = articleId;
	}

	public String getArticleSecret() {
		return articleSecret;
	}

	public void setArticleSecret(String articleSecret) {
		this.articleSecret = articleSecret;
	}

	public String getArticlePicture() {
		return articlePicture;
	}

	public void setArticlePicture(String articlePicture) {
		this.articlePicture = articlePicture;
	}

	public String getArticleUrl() {
		return articleUrl;
	}

	public void setArticleUrl(String articleUrl) {
		this.articleUrl = articleUrl;
	}


	public String getArticleTitle() {
		return articleTitle;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

	public String getArticleDes() {
		return articleDes;
	}

	public void setArticleDes(String articleDes) {
		this.articleDes = articleDes;
	}

	public String getEditorValue() {
		return editorValue;
	}

	public void setEditorValue(String editorValue) {
		this.editorValue = editorValue;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

}
