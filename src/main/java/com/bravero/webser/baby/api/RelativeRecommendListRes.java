/*
 * Response that carries two separate lists, RelativeRecommend entries and UserData entries, on top
 * of CommonRes. Nothing in this class pairs or orders one list against the other, and each is null
 * until its setter is called.
 */
package com.bravero.webser.baby.api;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.user.api.UserData;

import java.util.ArrayList;

public class RelativeRecommendListRes extends CommonRes{

	private ArrayList<RelativeRecommend> list;
	private ArrayList<UserData> userList;

	public ArrayList<RelativeRecommend> getList() {
		return list;
	}

	public void setList(ArrayList<RelativeRecommend> list) {
		this.list = list;
	}

	public void setUserList(ArrayList<UserData> userList) {
		this.userList = userList;
	}

	public ArrayList<UserData> getUserList() {
		return userList;
	}
}
