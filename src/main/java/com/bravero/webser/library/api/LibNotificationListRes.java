package com.bravero.webser.library.api;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.notification.api.Notification;
import com.bravero.webser.user.api.UserData;

import java.util.ArrayList;
import java.util.List;

/**
 * Notification list response bundling notifications, the library items they refer to, an emoji
 * encoding string and user data.
 */
public class LibNotificationListRes extends CommonRes {
	
	/**
	 * Both list and userList are typed as ArrayList, so their setters reject other List kinds,
	 * while itemList accepts any List.
	 */
	private ArrayList<Notification> list;
	/**
	 * itemList is set separately from list; nothing here aligns the two by index or length.
	 */
	private List<LibBaseItemData> itemList;
	private String emojiEncode;
	private ArrayList<UserData> userList;

	public ArrayList<Notification> getList() {
		return list;
	}

	public void setList(ArrayList<Notification> list) {
		this.list = list;
	}

	public void setItemList(List<LibBaseItemData> itemList) {
		this.itemList = itemList;
	}

	public List<LibBaseItemData> getItemList() {
		return itemList;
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
