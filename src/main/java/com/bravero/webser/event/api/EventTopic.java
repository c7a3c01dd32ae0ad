/*
 * Mutable bean describing one event topic: id, status, publish, start and end times, text and
 * image fields, linked location and organizer, tags, counters and template settings. Every field
 * is a boxed or reference type with a plain getter and setter, so each starts null. The setters
 * store values exactly as given, with no check that endTime follows startTime or that related
 * fields agree. The same object is carried by EventTopicRes for one topic, by EventTopicListRes in
 * a list, and by EventPostListRes beside a list of posts.
 */
package com.bravero.webser.event.api;

import java.util.Date;
import java.util.List;

public class EventTopic {

	private Long tid;

	/**
	 * Boxed Integer; code that switches or compares on status must handle null before unboxing, or
	 * it throws NullPointerException.
	 */
	private Integer status;

	private Date publishTime;

	private Date startTime;

	private Date endTime;

	private String title;

	private String des;

	private String picture;

	private String detailUrl;

	private Integer type;

	private Integer action;

	/**
	 * Stored apart from any post list, so this count can differ from the number of posts sent with
	 * the topic in EventTopicRes.
	 */
	private Integer postNum;

	/**
	 * setTags keeps the caller's list by reference and getTags hands back that same list, so a
	 * change made through either reference changes the topic's tags.
	 */
	private List<EventTopicTag> tags;

	private Integer hot;

	private String secret;

	/**
	 * Full nested object, the same type that EventLocationRes carries on its own.
	 */
	private EventLocation location;

	/**
	 * Full nested object, the same type that EventOrganizerRes carries on its own.
	 */
	private EventOrganizer organizer;

	private String timeDes;

	private String extDes;

	/**
	 * Boxed Boolean, so it has three states: true, false, or null when not set; using a null value
	 * in an if condition throws NullPointerException.
	 */
	private Boolean hasJoin;

	private String actionUrl;

	private String detailDes;

	private String postTemplate;

	/**
	 * Set independently of postTemplate; nothing here ties the type to the template string.
	 */
	private Integer templateType;

	private String dissDes;

	private String dissUrl;

	private String banner;

	/**
	 * Boxed Integer; sorting topics on it must handle null values before unboxing.
	 */
	private Integer eventOrder;
	
	public String getDetailDes() {
		return detailDes;
	}

	public void setDetailDes(String detailDes) {
		this.detailDes = detailDes;
	}

	public String getPostTemplate() {
		return postTemplate;
	}

	public void setPostTemplate(String postTemplate) {
		this.postTemplate = postTemplate;
	}

	public Integer getTemplateType() {
		return templateType;
	}

	public void setTemplateType(Integer templateType) {
		this.templateType = templateType;
	}

	public void setTid(Long tid) {
		this.tid = tid;
	}

	public Long getTid() {
		return tid;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getStatus() {
		return status;
	}

	public void setPublishTime(Date publishTime) {
		this.publishTime = publishTime;
	}

	public Date getPublishTime() {
		return publishTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getDes() {
		return des;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getPicture() {
		return picture;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getType() {
		return type;
	}

	public void setAction(Integer action) {
		this.action = action;
	}

	public Integer getAction() {
		return action;
	}

	public void setPostNum(Integer postNum) {
		this.postNum = postNum;
	}

	public Integer getPostNum() {
		return this.postNum;
	}

	public void setTags(List<EventTopicTag> tags) {
		this.tags = tags;
	}

	public List<EventTopicTag> getTags() {
		return this.tags;
	}

	public void setHot(Integer hot) {
		this.hot = hot;
	}

	public Integer getHot() {
		return hot;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getSecret() {
		return secret;
	}

	public void setLocation(EventLocation location) {
		this.location = location;
	}

	public EventLocation getLocation() {
		return location;
	}

	public void setOrganizer(EventOrganizer organizer) {
		this.organizer = organizer;
	}

	public EventOrganizer getOrganizer() {
		return organizer;
	}

	public void setTimeDes(String timeDes) {
		this.timeDes = timeDes;
	}

	public String getTimeDes() {
		return timeDes;
	}

	public void setExtDes(String extDes) {
		this.extDes = extDes;
	}

	public String getExtDes() {
		return extDes;
	}

	public void setHasJoin(Boolean hasJoin) {
		this.hasJoin = hasJoin;
	}

	public Boolean getHasJoin() {
		return hasJoin;
	}

	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public void setDissDes(String dissDes) {
		this.dissDes = dissDes;
	}

	public String getDissDes() {
		return dissDes;
	}

	public void setDissUrl(String dissUrl) {
		this.dissUrl = dissUrl;
	}

	public String getDissUrl() {
		return dissUrl;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public Integer getEventOrder() {
		return eventOrder;
	}

	public void setEventOrder(Integer eventOrder) {
		this.eventOrder = eventOrder;
	}
}
