package com.bravero.webser.library.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

/**
 * Recipe list response: list holds the recipes and count is a separate Long that can differ from
 * the list size.
 */
public class LibRecipeListRes extends CommonRes {
	private Long count;
	private List<LibRecipe> list;

	public Long getCount() {
		return count;
	}

	public void setCount(Long count) {
		this.count = count;
	}

	/**
	 * final, so subclasses cannot override the recipe list accessors.
	 */
	public final List<LibRecipe> getList() {
		return list;
	}

	public final void setList(List<LibRecipe> list) {
		this.list = list;
	}
}
