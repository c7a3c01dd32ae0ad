/*
 * Serializable bean for one activity record: ids, owner, description, timestamps, counts, media
 * and like flags, status and privacy codes, and the nested lists of items, comments and likes. It
 * has only plain getters and setters, with no checks and no derived values, so every field is
 * exactly what the caller last stored.
 */
package com.bravero.webser.activity.api;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Activity implements Serializable{
	
	/**
	 * Fixed serialization id; changing it makes streams written with the old value fail to
	 * deserialize into this class.
	 */
	private static final long serialVersionUID = 7497514599279908965L;
	
	private Long actid;
	private Long bid;
	private String des;
	private Date actiTime;
	private Long owner;
	private Date createTime;
	private Date updateTime;
	/**
	 * Stored apart from itemList and commentList; nothing here keeps the counts equal to the list
	 * sizes.
	 */
	private Integer itemNum;
	private Integer commentNum;
	/**
	 * Wrapper Booleans, so each can be null as well as true or false; unboxing an unset flag
	 * throws a NullPointerException.
	 */
	private Boolean hasPhoto;
	private Boolean hasVideo;
	private Boolean hasAudio;
	private Boolean firstTime;
	private Boolean hasLike;
	private Integer type;
	private Integer status;
	private String secret;
	private String visible;
	private Integer privacy;
	private Integer local;
	private String likeItems;
	private Integer retryCount;
	
	/**
	 * The lists are held by reference with no copy, and they stay null until set.
	 */
	private List<ActivityItem> itemList;
	private List<Comment> commentList;
	private List<QuickLike> likeList;
	
	private String ownerName;
	
	public Integer getPrivacy() {
		return privacy;
	}
	public void setPrivacy(Integer privacy) {
		this.privacy = privacy;
	}
	
	public Integer getLocal() {
		return local;
	}
	public void setLocal(Integer local) {
		this.local = local;
	}
	
	public List<ActivityItem> getItemList() {
		return itemList;
	}
	public void setItemList(List<ActivityItem> itemList) {
		this.itemList = itemList;
	}
	public List<Comment> getCommentList() {
		return commentList;
	}
	public void setCommentList(List<Comment> commentList) {
		this.commentList = commentList;
	}
	public Long getActid() {
		return actid;
	}
	public void setActid(Long actid) {
		this.actid = actid;
	}
	public Date getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public Date getActiTime() {
		return actiTime;
	}
	public void setActiTime(Date actiTime) {
		this.actiTime = actiTime;
	}
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public Long getOwner() {
		return owner;
	}
	public void setOwner(Long owner) {
		this.owner = owner;
	}
	public String getSecret() {
		return secret;
	}
	public void setSecret(String secret) {
		this.secret = secret;
	}
	public Integer getItemNum() {
		return itemNum;
	}
	public void setItemNum(Integer itemNum) {
		this.itemNum = itemNum;
	}
	public Integer getCommentNum() {
		return commentNum;
	}
	public void setCommentNum(Integer commentNum) {
		this.commentNum = commentNum;
	}
	/**
	 * Accessor names use BID, so bean-style tools see a property named BID while the field is bid.
	 */
	public Long getBID() {
		return bid;
	}
	public void setBID(Long bid) {
		this.bid = bid;
	}
	public String getOwnerName() {
		return ownerName;
	}
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	
	public void setStatus(Integer status) {
		this.status = status;
	}
	public Integer getStatus() {
		return this.status;
	}
	
	public void setHasPhoto(Boolean hasPhoto) {
		this.hasPhoto = hasPhoto;
	}
	
	public Boolean getHasPhoto() {
		return this.hasPhoto;	
	}
	
	public void setHasVideo(Boolean hasVideo) {
		this.hasVideo = hasVideo;
	}
	
	public Boolean getHasVideo() {
		return this.hasVideo;		
	}
	
	public void setHasAudio(Boolean hasAudio) {
		this.hasAudio = hasAudio;
	}
	
	public Boolean getHasAudio() {
		return this.hasAudio;
	}
	
	public void setFirstTime(Boolean firstTime) {
		this.firstTime = firstTime;
	}
	
	/**
	 * Uses the is prefix but returns the wrapper, which can be null.
	 */
	public Boolean isFirstTime() {
		return this.firstTime;
	}
	
	public void setVisible(String visible) {
		this.visible = visible;
	}
	
	public String getVisible() {
		return this.visible;
	}
	
	public void setLikeList(List<QuickLike> likeList) {
		this.likeList = likeList;
	}
	
	public List<QuickLike> getLikeList() {
		return this.likeList;
	}
	
	public void setHasLike(Boolean hasLike) {
		this.hasLike = hasLike;
	}
	
	public Boolean getHasLike() {
		return this.hasLike;
	}
	
	public void setLikeItems(String likeItems) {
		this.likeItems = likeItems;
	}
	
	public String getLikeItems() {
		return this.likeItems;
	}
	
	public Integer getRetryCount() {
		return retryCount;
	}
	
	public void setRetryCount(Integer retryCount) {
		this.retryCount = retryCount;
	}
}
