/*
 * Carries a topic list on top of CommonRes, with a page of topics, a separate Long total count,
 * user info and an optional group. Nothing computes count from list.
 */
package com.bravero.webser.forum.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class TopicListRes extends CommonRes{
	private Long count;
	private List<Topic> list;
	private List<ForumUserInfo> userList;
	private ForumGroup group;
	
	public Long getCount() {
		return count;
	}
	public void setCount(Long count) {
		this.count = count;
	}
	/***
	 * 话题列表
	 */
    public final List<Topic> getList() {
        return list;
    }
    public final void setList(List<Topic> list) {
        this.list = list;
    }

    /***
     * 用户列表
     */
    public final List<ForumUserInfo> getUserList() {
        return userList;
    }
    public final void setUserList(List<ForumUserInfo> userList) {
        this.userList = userList;
    }
	/**
	 * group stays null unless set, and nothing ties it to the groupid of the topics in list.
	 */
	public ForumGroup getGroup() {
		return group;
	}
	public void setGroup(ForumGroup group) {
		this.group = group;
	}



}
