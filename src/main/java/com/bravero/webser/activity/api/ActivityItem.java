/*
 * Serializable bean for one entry in an activity, linked to it through actid, with its own id,
 * type, data string, description, local code and creation time. It has only plain accessors.
 */
package com.bravero.webser.activity.api;

import java.io.Serializable;
import java.util.Date;

public class ActivityItem implements Serializable {
	
	/**
	 * Fixed serialization id; changing it breaks reading objects serialized with the old value.
	 */
	private static final long serialVersionUID = -8594824959161991016L;
	
	private Long actid; //每个item实体对应的活动id
	private Long itemid;
	private Integer type;
	/**
	 * A free-form string; this class doesn't check or parse it against type.
	 */
	private String data;
	private Date createTime;	//item记录创建时间
	private String des;
	private Integer local;

	public Integer getLocal() {
		return local;
	}
	public void setLocal(Integer local) {
		this.local = local;
	}
	
	public Long getItemid() {
		return itemid;
	}
	public void setItemid(Long itemid) {
		this.itemid = itemid;
	}
	
	public Long getActid() {
		return actid;
	}
	public void setActid(Long actid) {
		this.actid = actid;
	}
	
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public Date getCreateTime() {
		return this.createTime;
	}
	
	public void setDes(String des) {
		this.des = des;
	}
	public String getDes() {
		return this.des;
	}
}
