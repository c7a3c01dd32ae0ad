/*
 * Mutable holder for one forum group, with plain properties for its fields. It has two ids, an
 * order, a name, a status, a description and a picture. It also has user, daily and topic counts,
 * two timestamps, JSON text for hosts and scope, a label description, a topic title, a join flag
 * and a list of host uids. Every field is a boxed type or reference, so any may be null. The
 * accessors pass values straight through without checks.
 */
package com.bravero.webser.forum.api;

import java.util.Date;
import java.util.List;

public class ForumGroup {
    private Long groupid;
    private Integer order;
    private String name;
    private Integer status;
    private String desc;
    private String picture;
    private Integer userCount;
    /**
     * Date is mutable and the getters return the stored object itself, so a caller that changes a
     * returned Date changes this group too.
     */
    private Date createTime;
    private Date updateTime;
    /**
     * Hosts appear both as hostJson text and as the hostUids list. The setters do not update each
     * other, so the two can disagree unless callers set both.
     */
    private String hostJson;
    private String labelDesc;
    private Integer dailyCount;
    private String scopeJson;
    private String topicTitle;
    private Long cid;
    /**
     * Boxed Boolean with three states; unboxing a null value into a boolean throws
     * NullPointerException.
     */
    private Boolean hasJoin;
    private List<Long> hostUids;
    private Integer topicCount;

    public void setGroupid(Long groupid) {
        this.groupid = groupid;
    }
    public Long getGroupid() {
        return groupid;
    }
    public void setOrder(Integer order) {
        this.order = order;
    }
    public Integer getOrder() {
        return order;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setStatus(Integer status) {
        this.status = status;
    }
    public Integer getStatus() {
        return status;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }
    public String getDesc() {
        return desc;
    }
    public String getPicture() {
        return picture;
    }
    public void setPicture(String picture) {
        this.picture = picture;
    }
    public void setUserCount(Integer userCount) {
        this.userCount = userCount;
    }
    public Integer getUserCount() {
        return userCount;
    }
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
    public Date getCreateTime() {
        return createTime;
    }
    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
    public Date getUpdateTime() {
        return updateTime;
    }
    public void setHostJson(String hostJson) {
        this.hostJson = hostJson;
    }
    public String getHostJson() {
        return hostJson;
    }
    public void setLabelDesc(String labelDesc) {
        this.labelDesc = labelDesc;
    }
    public String getLabelDesc() {
        return labelDesc;
    }
    public void setDailyCount(Integer dailyCount) {
        this.dailyCount = dailyCount;
    }
    public Integer getDailyCount() {
        return dailyCount;
    }
	public void setScopeJson(String scopeJson) {
		this.scopeJson = scopeJson;
	}
	public String getScopeJson() {
		return scopeJson;
	}
	public void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
	}
	public String getTopicTitle() {
		return topicTitle;
	}
	public void setCid(Long cid) {
		this.cid = cid;
	}
	public Long getCid() {
		return cid;
	}
	public void setHasJoin(Boolean hasJoin) {
		this.hasJoin = hasJoin;
	}
	public Boolean getHasJoin() {
		return hasJoin;
	}
	public void setHostUids(List<Long> hostUids) {
		// Stores the caller's list reference, so later changes to that list show through
		// getHostUids.
		this.hostUids = hostUids;
	}
	public List<Long> getHostUids() {
		return hostUids;
	}
	public Integer getTopicCount() {
		return topicCount;
	}
	public void setTopicCount(Integer topicCount) {
		this.topicCount = topicCount;
	}
}
