/*
 * Base bean that every library item type extends, so a single list can hold articles, recipes,
 * albums and wikis together. It carries the display fields, publish time, a month range, social
 * counters and a source code. Every field is boxed and starts as null. Nothing in this class or
 * its shown subclasses fills any field, so whoever builds an item must set them, type included.
 */
package com.bravero.webser.library.api;

import java.util.Date;

/**
 * Fields shared by the library items (article, recipe, album, audio); a mixed list holds them under this type.
 */
public class LibBaseItem {
	private Integer id;
	/**
	 * Once an item sits in a mixed list, this code is the only record of which kind it is. None of
	 * the shown subclasses sets it, so the builder must.
	 */
	private Integer type;
	private Integer status;
	private String title;
	private String des;
	private String picture;
	private String secret;
	/**
	 * Mutable Date kept by reference; changing the returned object changes this item.
	 */
	private Date publishTime;
	/**
	 * startMonth and endMonth are separate boxed values; nothing here checks that either is set or
	 * that start is not after end.
	 */
	private Integer startMonth;
	private Integer endMonth;
	/**
	 * The counters are nullable Integers, so an unset count is null rather than 0, and unboxing
	 * must come after a null check.
	 */
	private Integer likeNum;
	/**
	 * Three states: true, false, or null when unset.
	 */
	private Boolean liked;
	private Integer commentNum;
	private Integer showTag;
	/**
	 * Holds an ItemSource code, such as 0 for ItemSource.QBB. It is a raw Integer, so nothing ties
	 * it to an existing constant.
	 */
	private Integer source;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public Date getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(Date publishTime) {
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

	public Integer getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(Integer likeNum) {
		this.likeNum = likeNum;
	}

	public Boolean getLiked() {
		return liked;
	}

	public void setLiked(Boolean liked) {
		this.liked = liked;
	}

	public Integer getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(Integer commentNum) {
		this.commentNum = commentNum;
	}

	public Integer getShowTag() {
		return showTag;
	}

	public void setShowTag(Integer showTag) {
		this.showTag = showTag;
	}

	public Integer getSource() {
		return source;
	}

	public void setSource(Integer source) {
		this.source = source;
	}
}
