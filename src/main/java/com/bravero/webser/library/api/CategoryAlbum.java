/*
 * Groups a list of LibAlbum items under one Integer category key. The list is stored by reference
 * and may be null.
 */
package com.bravero.webser.library.api;

import java.util.List;

/**
 * The albums of one category.
 */
public class CategoryAlbum {
	private Integer categoryId;
	private List<LibAlbum> albums;

	public Integer getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public List<LibAlbum> getAlbums() {
		return albums;
	}

	public void setAlbums(List<LibAlbum> albums) {
		this.albums = albums;
	}
}
