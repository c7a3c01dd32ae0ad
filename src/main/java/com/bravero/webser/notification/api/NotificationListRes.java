/*
 * Response for a notification list: the notifications, an emoji encoding string and the related
 * UserData entries, on top of the CommonRes fields.
 */
package com.bravero.webser.notification.api;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.user.api.UserData;

import java.util.ArrayList;

public class NotificationListRes extends CommonRes {
	/**
	 * Fields are typed as ArrayList rather than List, so the setters accept only ArrayList
	 * instances.
	 */
	private ArrayList<Notification> list;
	private String emojiEncode;
	private ArrayList<UserData> userList;
	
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

	public void setUserList(ArrayList<UserData> userList) {
		this.userList = userList;
	}

	public ArrayList<UserData> getUserList() {
		return userList;
	}
}
