/*
 * Represents one topic in forum responses: ids, title, times, counters, moderation status, flags
 * and group id. Each value is a boxed field with plain accessors and no logic. Because the fields
 * are boxed, any of them can be null for not set. Unboxing a getter result such as getPostNum()
 * into an int then throws NullPointerException.
 */
package com.bravero.webser.forum.api;

import java.util.Date;

public class Topic{
    /***
     * 话题ID
     */
	private Long tid;
	
    /***
     * 话题标题
     */
	private String title;
	
    /***
     * 话题创建时间
     */
	private Date createTime;
	
    /***
     * 话题更新时间
     */
	private Date updateTime;
	
    /***
     * 话题回复数
     */
	private Integer postNum;
	
    /***
     * 话题访问数
     */
	private Integer visitNum;
	
    /***
     * 发起话题的用户
     */
	private Long uid;
	
    /***
     * 话题屏蔽状态
     */
	private Integer status;
	
    /***
     * 是否精华帖
     */
	private Boolean selected;
	
    /***
     * 是否热帖
     */
	private Integer hot;
	
    /***
     * 当前用户是否赞该话题
     */
	private Integer likeNum;
	
    /***
     * 当前用户是否发表评论
     */
	private Integer ownerPost;
	
    /***
     * 该话题是否存在图片
     */
	private Boolean withPhoto;
	
    /***
     * 公共组ID
     */
	private Long groupid;
	
    /***
     * 话题类型
     */
	private Integer type;
	
    /***
     * 当前用户是否接收该话题通知
     */
	private Boolean receiveMsg;
	
    /***
     * 密钥
     */
	private String secret;
	
    /***
     * 是否置顶
     */
	private Boolean top;
	/**
	 * This field has no javadoc; only its Integer type and accessors define it.
	 */
	private Integer photoPost;

    /***
     * 话题ID
     */
	public final Long getTid() {
		return tid;
	}
	public final void setTid(Long tid) {
		this.tid = tid;
	}

    /***
     * 话题标题
     */
	public final String getTitle() {
		return title;
	}
	public final void setTitle(String title) {
		this.title = title;
	}

    /***
     * 话题创建时间
     */
	public final Date getCreateTime() {
		return createTime;
	}
	public final void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

    /***
     * 话题更新时间
     */
	public final Date getUpdateTime() {
		return updateTime;
	}
	public final void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

    /***
     * 话题回复数
     */
	public final Integer getPostNum() {
		// postNum and visitNum are stored as given. Nothing here increments them or keeps them
		// non-negative.
		return postNum;
	}
	public final void setPostNum(Integer postNum) {
		this.postNum = postNum;
	}

    /***
     * 话题访问数
     */
	public final Integer getVisitNum() {
		return visitNum;
	}
	public final void setVisitNum(Integer visitNum) {
		this.visitNum = visitNum;
	}

    /***
     * 发起话题的用户
     */
	public final Long getUid() {
		return uid;
	}
	public final void setUid(Long uid) {
		this.uid = uid;
	}

    /***
     * 话题屏蔽状态
     */
	public final Integer getStatus() {
		// status should hold one of IForum's STATUS_ values, 0 to 5 or 10, but the setter accepts
		// any Integer, including null.
		return status;
	}
	public final void setStatus(Integer status) {
		this.status = status;
	}

    /***
     * 该话题是否存在图片
     */
	public final Boolean getWithPhoto() {
		return withPhoto;
	}
	public final void setWithPhoto(Boolean withPhoto) {
		this.withPhoto = withPhoto;
	}

    /***
     * 是否热帖
     */
	public final Integer getHot() {
		return hot;
	}
	public final void setHot(Integer hot) {
		this.hot = hot;
	}

    /***
     * 当前用户是否赞该话题
     */
	public final Integer getLikeNum() {
		// The javadoc describes a per-user yes or no, yet the type is Integer, so callers must
		// agree on which numbers mean yes.
		return likeNum;
	}
	public final void setLikeNum(Integer likeNum) {
		this.likeNum = likeNum;
	}

    /***
     * 当前用户是否发表评论
     */
	public final Integer getOwnerPost() {
		return ownerPost;
	}
	public final void setOwnerPost(Integer ownerPost) {
		this.ownerPost = ownerPost;
	}
	/**
	 * IForum.GROUP_TOPIC_ALL is 0, so a groupid of 0 and a null groupid are different states.
	 */
	public void setGroupid(Long groupid) {
		this.groupid = groupid;
	}
	public Long getGroupid() {
		return groupid;
	}
	/**
	 * selected and top are Boolean, so each has three states: true, false, and null when never
	 * set.
	 */
	public void setSelected(Boolean selected) {
		this.selected = selected;
	}
	public Boolean getSelected() {
		return selected;
	}
	/**
	 * receiveMsg describes the current user, so the same topic can carry different values for
	 * different viewers.
	 */
	public void setReceiveMsg(Boolean receiveMsg) {
		this.receiveMsg = receiveMsg;
	}
	public Boolean getReceiveMsg() {
		return receiveMsg;
	}
	public void setSecret(String secret) {
		this.secret = secret;
	}
	public String getSecret() {
		return secret;
	}
	public void setTop(Boolean top) {
		this.top = top;
	}
	public Boolean getTop() {
		return top;
	}
	/**
	 * 可自定义的标签
	 */
	public void setType(Integer type) {
		this.type = type;
	}
	public Integer getType() {
		return type;
	}
	public void setPhotoPost(Integer photoPost) {
		this.photoPost = photoPost;
	}
	public Integer getPhotoPost() {
		return photoPost;
	}

}
