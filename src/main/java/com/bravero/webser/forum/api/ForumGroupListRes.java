/*
 * Extends the common response with a ForumGroup list, a separate ForumUserInfo list and a Long
 * groupCount.
 */
package com.bravero.webser.forum.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.ArrayList;

public class ForumGroupListRes extends CommonRes {
    private ArrayList<ForumGroup> list;
    private ArrayList<ForumUserInfo> userList;
    /**
     * groupCount is set on its own and is not derived from list, so it can differ from
     * list.size().
     */
    private Long groupCount;

    public Long getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(Long groupCount) {
        this.groupCount = groupCount;
    }

    public void setList(ArrayList<ForumGroup> list) {
        this.list = list;
    }

    public ArrayList<ForumGroup> getList() {
        return list;
    }

    public void setUserList(ArrayList<ForumUserInfo> userList) {
        this.userList = userList;
    }

    public ArrayList<ForumUserInfo> getUserList() {
        return userList;
    }

}
