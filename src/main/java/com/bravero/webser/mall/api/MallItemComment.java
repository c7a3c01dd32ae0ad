/*
 * Groups a comment count, a rate, a list of MallComment and a list of UserData. The count is set
 * on its own and is not derived from the list size, so the two may differ.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.user.api.UserData;

import java.util.List;

/**
 * Comment summary of an item with the first comments and their users.
 */
public class MallItemComment {
    private Integer commentCount;
    /**
     * A Float, so it is null when unset, and no range is enforced here.
     */
    private Float commentRate;
    private List<MallComment> comments;
    private List<UserData> userList;

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public Float getCommentRate() {
        return commentRate;
    }

    public void setCommentRate(Float commentRate) {
        this.commentRate = commentRate;
    }

    public List<MallComment> getComments() {
        return comments;
    }

    public void setComments(List<MallComment> comments) {
        this.comments = comments;
    }

    public List<UserData> getUserList() {
        return userList;
    }

    public void setUserList(List<UserData> userList) {
        this.userList = userList;
    }
}
