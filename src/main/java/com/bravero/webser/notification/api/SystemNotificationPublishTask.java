/*
 * Describes one publish job for a system notification: which notification, whether it goes to
 * everyone or to a uid list, whether to push, and the client type.
 */
package com.bravero.webser.notification.api;

import java.util.ArrayList;

public class SystemNotificationPublishTask {
	
	private Integer id;  //系统通知id
	private Boolean all;  //是否发给所有人,true代表所有人,false、null代表发给指定用户
	private Boolean needPush; //是否需要推送
	private ArrayList<Long> uidList; //发给指定用户的uid列表
	private Integer clientType;  //客户端类型
	
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * Folds null into false, so callers always get true or false. A task whose all was never set
	 * returns false, the same as an explicit false.
	 */
	public Boolean isAll() {
		return all != null && all == true ? true : false;
	}

	public void setAll(Boolean all) {
		this.all = all;
	}

	public void setNeedPush(Boolean needPush) {
		this.needPush = needPush;
	}

	public Boolean getNeedPush() {
		return needPush;
	}

	public ArrayList<Long> getUidList() {
		return uidList;
	}

	public void setUidList(ArrayList<Long> uidList) {
		this.uidList = uidList;
	}

	public void setClientType(Integer clientType) {
		this.clientType = clientType;
	}

	public Integer getClientType() {
		return clientType;
	}
	
}
