/*
 * Holds the editable fields of one wiki entry: its id, secret, picture and URL, a publish time and
 * month range, title, description, editor body, status and HTML head text. It has the same shape
 * as the recipe edit bean with wiki-named identity fields, offers only the default constructor and
 * performs no validation, so each field is null until set.
 */
package com.bravero.webser.library.opt;

public class WikiEditBean {

	/**
	 * Boxed Integer, letting null mean no id rather than zero.
	 */
	private Integer wikiId;
	private String wikiSecret;
	private String wikiPicture;
	private String wikiUrl;
	/**
	 * Month bounds with no range check; this class does not ensure startMonth <= endMonth.
	 */
	private Integer startMonth;
	private Integer endMonth;
	/**
	 * Stored as free text, so any date format rules live with the code that reads it.
	 */
	private String publishTime;
	private String wikiTitle;
	private String wikiDes;
	/**
	 * Editor body kept as one String with no limit or escaping here.
	 */
	private String editorValue;
	/**
	 * No allowed status values are defined in this class.
	 */
	private Integer status;
	private String htmlHeader;
	private String htmlTitle;
	private String htmlKeywords;
	private String htmlDescription;
	
	/**
	 * Getters return the stored reference and setters overwrite it without checks.
	 */
	public Integer getWikiId() {
		return wikiId;
	}

	public void setWikiId(Integer wikiId) {
		this.wikiId = wikiId;
	}

	public String getWikiSecret() {
		return wikiSecret;
	}

	public void setWikiSecret(String wikiSecret) {
		this.wikiSecret = wikiSecret;
	}

	public String getWikiPicture() {
		return wikiPicture;
	}

	public void setWikiPicture(String wikiPicture) {
		this.wikiPicture = wikiPicture;
	}

	public String getWikiUrl() {
		return wikiUrl;
	}

	public void setWikiUrl(String wikiUrl) {
		this.wikiUrl = wikiUrl;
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

	public String getWikiTitle() {
		return wikiTitle;
	}

	public void setWikiTitle(String wikiTitle) {
		this.wikiTitle = wikiTitle;
	}

	public String getWikiDes() {
		return wikiDes;
	}

	public void setWikiDes(String wikiDes) {
		this.wikiDes = wikiDes;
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

	public String getHtmlHeader() {
		return htmlHeader;
	}

	public void setHtmlHeader(String htmlHeader) {
		this.htmlHeader = htmlHeader;
	}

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

}
