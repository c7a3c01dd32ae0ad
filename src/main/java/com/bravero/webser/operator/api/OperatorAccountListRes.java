/*
 * Response carrying a list of OperatorAccount entries on top of the fields inherited from
 * CommonRes.
 */
package com.bravero.webser.operator.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.ArrayList;

public class OperatorAccountListRes extends CommonRes {
	ArrayList<OperatorAccount> list;

	public ArrayList<OperatorAccount> getList() {
		return list;
	}

	public void setList(ArrayList<OperatorAccount> list) {
		this.list = list;
	}
}
