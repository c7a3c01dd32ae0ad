/*
 * Response that can carry a count, a list of AutoForm entries and a single AutoForm; the three are
 * independent of each other and each is null until its setter runs.
 */
package com.bravero.webser.event.form.bean;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class AutoFormRes extends CommonRes {
	/**
	 * Fixed version id that Java serialization checks when instances are read back.
	 */
	private static final long serialVersionUID = 1L;
	
	private Long count;
	private List<AutoForm> list;
	private AutoForm autoForm;
	
	public Long getCount() {
		return count;
	}

	public void setCount(Long count) {
		this.count = count;
	}

	public List<AutoForm> getList() {
		return list;
	}

	public void setList(List<AutoForm> list) {
		this.list = list;
	}

	public AutoForm getAutoForm() {
		return autoForm;
	}

	public void setAutoForm(AutoForm autoForm) {
		this.autoForm = autoForm;
	}

}
