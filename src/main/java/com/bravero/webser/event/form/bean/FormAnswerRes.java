/*
 * Response carrying a userNum, a count and a list of FormAnswer entries, each null until its
 * setter runs.
 */
package com.bravero.webser.event.form.bean;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class FormAnswerRes extends CommonRes {
	private Long userNum;
	public Long getUserNum() {
		return userNum;
	}

	public void setUserNum(Long userNum) {
		this.userNum = userNum;
	}

	public Long getCount() {
		return count;
	}

	public void setCount(Long count) {
		this.count = count;
	}

	public List<FormAnswer> getList() {
		return list;
	}

	public void setList(List<FormAnswer> list) {
		this.list = list;
	}

	/**
	 * These fields are declared after their accessors, which has no effect on how they behave.
	 */
	private Long count;
	private List<FormAnswer> list;
}
