/*
 * Adds one nullable play counter to the fields and accessors that LibBaseItem provides.
 */
package com.bravero.webser.library.api;

/**
 * Audio album of the library.
 */
public class LibAlbum extends LibBaseItem {
	private Integer playNum;

	public Integer getPlayNum() {
		return playNum;
	}

	public void setPlayNum(Integer playNum) {
		this.playNum = playNum;
	}
}
