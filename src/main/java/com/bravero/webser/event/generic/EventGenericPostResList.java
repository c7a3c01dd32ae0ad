/*
 * Response holding a list of EventGenericWeiXinUserInfo entries and a list of EventGenericPost
 * entries, plus the inherited CommonRes fields.
 */
package com.bravero.webser.event.generic;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class EventGenericPostResList extends CommonRes {
	/**
	 * The two lists are kept independent: nothing here links entries across them or checks that
	 * their sizes match.
	 */
	private List<EventGenericWeiXinUserInfo> weixinList;
	private List<EventGenericPost> postList;
	
	public List<EventGenericWeiXinUserInfo> getWeixinList() {
		return weixinList;
	}
	public void setWeixinList(List<EventGenericWeiXinUserInfo> weixinList) {
		this.weixinList = weixinList;
	}
	public List<EventGenericPost> getPostList() {
		return postList;
	}
	public void setPostList(List<EventGenericPost> postList) {
		this.postList = postList;
	}


}
