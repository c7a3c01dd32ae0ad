/*
 * Serializable bean for one record with an id, a record time and a description, all null until
 * set.
 */
package com.bravero.webser.activity.api;

import java.io.Serializable;
import java.util.Date;

public class FirstTimeData implements Serializable {

	private static final long serialVersionUID = -608525514628027858L;

	private Long ftid;
	private Date recordTime;
	private String des;
	
	/**
	 * Accessor names use FTid, so bean-style tools see a property named FTid while the field is
	 * ftid.
	 */
	public Long getFTid() {
		return ftid;
	}
	public void setFTid(Long ftid) {
		this.ftid = ftid;
	}
	
	public Date getRecordTime() {
		return recordTime;
	}
	public void setRecordTime(Date recordTime) {
		this.recordTime = recordTime;
	}
	
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
}
