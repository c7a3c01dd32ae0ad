/*
 * Extends the common response with three lists: SearchItem results, ForumGroup entries and a
 * topicUserList of ForumUserInfo.
 */
package com.bravero.webser.forum.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class ForumSearchItemListRes extends CommonRes {
    /**
     * SearchItem is written with its full commons package name in each signature instead of being
     * imported.
     */
    private List<com.bravero.webser.commons.api.SearchItem> list;
    private List<ForumGroup> groupList;
    private List<ForumUserInfo> topicUserList;

    public void setTopicUserList(List<ForumUserInfo> topicUserList) {
		this.topicUserList = topicUserList;
	}

	public List<ForumUserInfo> getTopicUserList() {
		return topicUserList;
	}

	public void setList(List<com.bravero.webser.commons.api.SearchItem> list) {
        this.list = list;
    }

    public List<com.bravero.webser.commons.api.SearchItem> getList() {
        return list;
    }

    public void setGroupList(List<ForumGroup> groupList) {
        this.groupList = groupList;
    }

    public List<ForumGroup> getGroupList() {
        return groupList;
    }

}
