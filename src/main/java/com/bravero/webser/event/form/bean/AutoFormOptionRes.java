/*
 * Response carrying a list of AutoFormOption entries with the inherited CommonRes fields; the list
 * stays null until setList is called.
 */
package com.bravero.webser.event.form.bean;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class AutoFormOptionRes extends CommonRes {
	
	private List<AutoFormOption> list;

	public List<AutoFormOption> getList() {
		return list;
	}

	public void setList(List<AutoFormOption> list) {
		this.list = list;
	}
}
