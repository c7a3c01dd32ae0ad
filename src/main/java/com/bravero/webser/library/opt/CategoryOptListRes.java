/*
 * Response payload carrying a list of category options, stored and returned by reference and null
 * until setList is called.
 */
package com.bravero.webser.library.opt;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class CategoryOptListRes extends CommonRes{

	private static final long serialVersionUID = 1L;
	private List<CategoryOpt> list;

	public void setList(List<CategoryOpt> list) {
		this.list = list;
	}

	public List<CategoryOpt> getList() {
		return list;
	}

}
