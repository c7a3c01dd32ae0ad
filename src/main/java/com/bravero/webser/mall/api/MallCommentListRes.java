/*
 * Response carrying one MallItemComment, a list of MallComment entries and a list of UserData,
 * each set and read on its own. Nothing ties the two lists together, so this class does not keep
 * their lengths or their order in step. Any field that is not set reads as null.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.user.api.UserData;

import java.util.ArrayList;

public class MallCommentListRes extends CommonRes {
    private MallItemComment comment;
    private ArrayList<MallComment> list;
    private ArrayList<UserData> userList;

    public MallItemComment getComment() {
        return comment;
    }

    public void setComment(MallItemComment comment) {
        this.comment = comment;
    }

    public ArrayList<MallComment> getList() {
        return list;
    }

    public void setList(ArrayList<MallComment> list) {
        this.list = list;
    }

    public ArrayList<UserData> getUserList() {
        return userList;
    }

    public void setUserList(ArrayList<UserData> userList) {
        this.userList = userList;
    }
}
