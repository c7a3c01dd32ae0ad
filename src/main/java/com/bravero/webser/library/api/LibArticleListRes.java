package com.bravero.webser.library.api;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.commons.api.SearchItem;
import com.bravero.webser.forum.api.ForumUserInfo;

import java.util.List;

/**
 * Article list response holding the articles and a Long count. It also holds forum topic search
 * items and forum user info, so one reply can mix library articles with forum results.
 */
public class LibArticleListRes extends CommonRes {
	private static final long serialVersionUID = 1L;
	private List<LibArticle> list;
	private Long count;
	/**
	 * topicList and topicUserList are independent lists; nothing in this class keeps them the same
	 * length or aligned by index.
	 */
	private List<SearchItem> topicList;
	private List<ForumUserInfo> topicUserList;
	
	public List<SearchItem> getTopicList() {
		return topicList;
	}

	public void setTopicList(List<SearchItem> topicList) {
		this.topicList = topicList;
	}

	public List<ForumUserInfo> getTopicUserList() {
		return topicUserList;
	}

	public void setTopicUserList(List<ForumUserInfo> topicUserList) {
		this.topicUserList = topicUserList;
	}

	/**
	 * final, so subclasses cannot override how the article list is read or replaced.
	 */
	public final List<LibArticle> getList() {
		return list;
	}

	public final void setList(List<LibArticle> list) {
		this.list = list;
	}

	public Long getCount() {
		return count;
	}

	public void setCount(Long count) {
		this.count = count;
	}
}
