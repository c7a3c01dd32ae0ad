package com.bravero.webser.library.api;

import com.bravero.webser.commons.api.CommonRes;

/**
 * Response wrapping a single recipe in data, with a fixed serialization version id.
 */
public class LibRecipeRes extends CommonRes {
	private static final long serialVersionUID = 1L;
	private LibRecipe data;

	public LibRecipe getData() {
		return data;
	}

	public void setData(LibRecipe data) {
		this.data = data;
	}
}
