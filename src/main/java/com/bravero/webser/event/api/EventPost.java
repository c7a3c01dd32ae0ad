/*
 * Mutable record of one event post, combining ids, text, counters, ranking and a media list. Every
 * field is boxed and null until set, so counters such as likeNum read null rather than 0 on a
 * fresh object and must be guarded before arithmetic. Each setter changes a single field, so
 * likeNum and liked stay consistent only if whoever sets them keeps them so.
 */
package com.bravero.webser.event.api;

import java.util.Date;
import java.util.List;

/**
 * Post of an event topic; local is the upload state of a post made on this device, null for the server's.
 */
public class EventPost {
	private Long pid;
	private Long tid;
	private Long uid;
	private Date createTime;
	/**
	 * updateTime is set independently of createTime; nothing here checks that it is not the
	 * earlier of the two.
	 */
	private Date updateTime;
	private String des;
	/**
	 * secret is stored and returned as a plain string without masking.
	 */
	private String secret;
	private Integer status;
	private Integer likeNum;
	/**
	 * Boolean rather than boolean, so null means not known, which is distinct from false.
	 */
	private Boolean liked;
	private Integer visitNum;
	private Integer shareNum;
	/**
	 * hot, rankCode and rankTag are stored independently; nothing here derives one from another or
	 * checks that they agree.
	 */
	private Integer hot;
	private Integer rankCode;
	private String rankTag;
	/**
	 * Because null marks a post from the server, test for null before comparing codes; unboxing
	 * null into an int throws NullPointerException.
	 */
	private Integer local;
	/**
	 * Held by reference; each item carries its own local state, independent of this post's local.
	 */
	private List<EventPostItem> itemList;

	public Long getPid() {
		return pid;
	}

	public void setPid(Long pid) {
		this.pid = pid;
	}

	public Long getTid() {
		return tid;
	}

	public void setTid(Long tid) {
		this.tid = tid;
	}

	public Long getUid() {
		return uid;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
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

	public Integer getVisitNum() {
		return visitNum;
	}

	public void setVisitNum(Integer visitNum) {
		this.visitNum = visitNum;
	}

	public Integer getShareNum() {
		return shareNum;
	}

	public void setShareNum(Integer shareNum) {
		this.shareNum = shareNum;
	}

	public Integer getHot() {
		return hot;
	}

	public void setHot(Integer hot) {
		this.hot = hot;
	}

	public Integer getRankCode() {
		return rankCode;
	}

	public void setRankCode(Integer rankCode) {
		this.rankCode = rankCode;
	}

	public String getRankTag() {
		return rankTag;
	}

	public void setRankTag(String rankTag) {
		this.rankTag = rankTag;
	}

	public Integer getLocal() {
		return local;
	}

	public void setLocal(Integer local) {
		this.local = local;
	}

	public List<EventPostItem> getItemList() {
		return itemList;
	}

	public void setItemList(List<EventPostItem> itemList) {
		this.itemList = itemList;
	}
}
