/*
 * Extends the common response with several independent values. There are two ForumGroup lists,
 * recomdList and groupList, plus a ForumBanner list and a ForumUserInfo list. There are also two
 * Integer values, helpNumber and isSimplify. Each has its own setter, so any of them may be null
 * in a response.
 */
package com.bravero.webser.forum.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.ArrayList;

public class ForumGroupRecommendListRes extends CommonRes {
    private ArrayList<ForumGroup> recomdList;
    private ArrayList<ForumGroup> groupList;
    private ArrayList<ForumBanner> bannerList;
    private Integer helpNumber;
    private ArrayList<ForumUserInfo> userList;
    /**
     * An Integer rather than a Boolean, so it carries a number and may also be null. Unboxing a
     * null value into int throws NullPointerException.
     */
    private Integer isSimplify;
    public void setGroupList(ArrayList<ForumGroup> groupList) {
        this.groupList = groupList;
    }
    public ArrayList<ForumGroup> getGroupList() {
        return groupList;
    }
    public void setRecomdList(ArrayList<ForumGroup> recomdList) {
        this.recomdList = recomdList;
    }
    public ArrayList<ForumGroup> getRecomdList() {
        return recomdList;
    }
    public void setBannerList(ArrayList<ForumBanner> bannerList) {
        this.bannerList = bannerList;
    }
    public ArrayList<ForumBanner> getBannerList() {
        return bannerList;
    }
    public void setHelpNumber(Integer helpNumber) {
        this.helpNumber = helpNumber;
    }
    public Integer getHelpNumber() {
        return helpNumber;
    }
    public void setUserList(ArrayList<ForumUserInfo> userList) {
        this.userList = userList;
    }
    public ArrayList<ForumUserInfo> getUserList() {
        return userList;
    }
    public void setIsSimplify(Integer isSimplify) {
        this.isSimplify = isSimplify;
    }
    public Integer getIsSimplify() {
        return isSimplify;
    }

}
