/*
 * Enum with one constant; its fixed int code, 0, is the value stored in LibBaseItem.source.
 */
package com.bravero.webser.library.api;

/**
 * Where a library item comes from; code is the value of the items' source field.
 */
public enum ItemSource {
	QBB(0);

	/**
	 * Final and set only in the constructor, so a constant's code never changes.
	 */
	private final int code;

	ItemSource(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
