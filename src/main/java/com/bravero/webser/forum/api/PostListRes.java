/*
 * Carries a paged post list on top of CommonRes. count is a separate Long, not derived from list,
 * so it can report a total larger than the page returned. userList carries the accompanying user
 * info and is not checked against the posts.
 */
package com.bravero.webser.forum.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class PostListRes extends CommonRes{
	private Long count;
	private List<Post> list;
	private List<ForumUserInfo> userList;
	public Long getCount() {
		return count;
	}
	public void setCount(Long count) {
		this.count = count;
	}

    /***
     * 帖子列表
     */
    public final List<Post> getList() {
        return list;
    }
    public final void setList(List<Post> list) {
        this.list = list;
    }

    /***
     * 用户信息
     */
    public final List<ForumUserInfo> getUserList() {
        return userList;
    }
    public final void setUserList(List<ForumUserInfo> userList) {
        this.userList = userList;
    }
	
}
