/*
 * Mutable bean for one message row. Every field is a boxed type or a reference, so an unset id,
 * type, status or uid reads as null, not 0.
 */
package com.bravero.webser.notification.api;

import java.util.Date;

/**
 * A message to the user: its id, type, status, receiver, data (JSON) and time.
 */
public class Notification {
	private Long id;
	private Integer type;
	private Integer status;
	private Long uid;
	/**
	 * Kept as raw text; nothing here parses it or checks that it is well formed.
	 */
	private String data;
	/**
	 * The Date is stored and returned as the same object, so changing it through the getter
	 * changes this record.
	 */
	private Date createtime;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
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
	public Long getUid() {
		return uid;
	}
	public void setUid(Long uid) {
		this.uid = uid;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public Date getCreatetime() {
		return createtime;
	}
	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}
}
