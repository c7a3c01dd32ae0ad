/*
 * Extends the common response with four values, each set through its own setter: a list of
 * Notification entries, an emojiEncode string, and ForumUserInfo and ForumGroup lists.
 */
package com.bravero.webser.forum.api;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.notification.api.Notification;

import java.util.ArrayList;

public class ForumNotificationListRes extends CommonRes {
    private ArrayList<Notification> list;
	/**
	 * emojiEncode is plain text carried beside the list, and this class never encodes or decodes
	 * anything with it.
	 */
	private String emojiEncode;
	private ArrayList<ForumUserInfo> userList;
	private ArrayList<ForumGroup> groupList;
	
	public ArrayList<Notification> getList() {
        return list;
    }

    public void setList(ArrayList<Notification> list) {
        this.list = list;
    }
    
    public String getEmojiEncode() {
        return emojiEncode;
    }

    public void setEmojiEncode(String emojiEncode) {
        this.emojiEncode = emojiEncode;
    }

    public void setUserList(ArrayList<ForumUserInfo> userList) {
        this.userList = userList;
    }

    public ArrayList<ForumUserInfo> getUserList() {
        return userList;
    }

    public void setGroupList(ArrayList<ForumGroup> groupList) {
        this.groupList = groupList;
    }

    public ArrayList<ForumGroup> getGroupList() {
        return groupList;
    } 
}
