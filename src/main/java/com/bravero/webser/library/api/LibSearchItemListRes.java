/*
 * Response payload carrying a main list of search results, a separate list of topic results and a
 * list of forum users, each stored and returned by reference and null until its setter runs.
 */
package com.bravero.webser.library.api;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.commons.api.SearchItem;
import com.bravero.webser.forum.api.ForumUserInfo;

import java.util.List;

public class LibSearchItemListRes extends CommonRes{
	private List<SearchItem> list;
	private List<SearchItem> topicList;
	private List<ForumUserInfo> topicUserList;

	/**
	 * getList and setList are final, so a subclass cannot change how the main result list is read
	 * or stored.
	 */
	public final List<SearchItem> getList() {
		return list;
	}

	public final void setList(List<SearchItem> list) {
		this.list = list;
	}

	public void setTopicList(List<SearchItem> topicList) {
		this.topicList = topicList;
	}

	public List<SearchItem> getTopicList() {
		return topicList;
	}

	public void setTopicUserList(List<ForumUserInfo> topicUserList) {
		this.topicUserList = topicUserList;
	}

	public List<ForumUserInfo> getTopicUserList() {
		return topicUserList;
	}
	
	
}
