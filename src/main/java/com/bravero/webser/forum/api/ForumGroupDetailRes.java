/*
 * Extends the common response with a ForumGroup, a ForumUserInfo list, a rule string and one
 * ForumGroupTag. Each is set separately, and any left unset stays null.
 */
package com.bravero.webser.forum.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.ArrayList;

public class ForumGroupDetailRes extends CommonRes {
    private ForumGroup group;
    private ArrayList<ForumUserInfo> userList;
    private String rule;
    /**
     * The property is named grouptag in lowercase, so accessor-based bean mapping exposes it as
     * grouptag, not groupTag.
     */
    private ForumGroupTag grouptag;

    public ForumGroup getGroup() {
        return group;
    }

    public void setGroup(ForumGroup group) {
        this.group = group;
    }

    public ArrayList<ForumUserInfo> getUserList() {
        return userList;
    }

    public void setUserList(ArrayList<ForumUserInfo> userList) {
        this.userList = userList;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

	public ForumGroupTag getGrouptag() {
		return grouptag;
	}

	public void setGrouptag(ForumGroupTag grouptag) {
		this.grouptag = grouptag;
	}

}
