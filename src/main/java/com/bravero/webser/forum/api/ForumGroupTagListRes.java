/*
 * Extends the common response with a list of ForumGroupTag, typed as List so any List
 * implementation can be set.
 */
package com.bravero.webser.forum.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class ForumGroupTagListRes extends CommonRes {
	private List<ForumGroupTag> list;

	public void setList(List<ForumGroupTag> list) {
        this.list = list;
    }

    public List<ForumGroupTag> getList() {
        return list;
    }

}
