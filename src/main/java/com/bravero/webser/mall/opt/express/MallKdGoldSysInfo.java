/*
 * Top-level envelope of a tracking push: the account identifier, push time, a count and the list
 * of MallKdGoldDataInfo shipment records, exposed through plain getters and setters.
 */
package com.bravero.webser.mall.opt.express;

import java.util.List;

public class MallKdGoldSysInfo {
	
	/**
	 * 用户ID
	 */
	private String EBusinessID;
	/**
	 * 推送时间
	 */
	private String PushTime;
	/**
	 * 数量
	 */
	private String Count;
	/**
	 * 物流轨迹跟踪信息
	 */
	private List<MallKdGoldDataInfo> Data;

	public String getEBusinessID() {
		return EBusinessID;
	}

	public void setEBusinessID(String eBusinessID) {
		EBusinessID = eBusinessID;
	}

	public String getPushTime() {
		return PushTime;
	}

	public void setPushTime(String pushTime) {
		PushTime = pushTime;
	}

	/**
	 * Count is kept as a string and is not checked against the size of Data.
	 */
	public String getCount() {
		return Count;
	}

	public void setCount(String count) {
		Count = count;
	}

	public List<MallKdGoldDataInfo> getData() {
		return Data;
	}

	public void setData(List<MallKdGoldDataInfo> data) {
		Data = data;
	}
	
}
