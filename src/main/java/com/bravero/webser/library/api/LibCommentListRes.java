package com.bravero.webser.library.api;

import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.user.api.UserData;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment list response holding the comments and, separately, a list of user data.
 */
public class LibCommentListRes extends CommonRes {
	private List<LibComment> list;
	/**
	 * Declared as ArrayList, so setUserList accepts only an ArrayList and not another List kind.
	 */
	private ArrayList<UserData> userList;
	

	public List<LibComment> getList() {
		return list;
	}

	public void setList(List<LibComment> list) {
		this.list = list;
	}

	public void setUserList(ArrayList<UserData> userList) {
		this.userList = userList;
	}

	public ArrayList<UserData> getUserList() {
		return userList;
	}

}
