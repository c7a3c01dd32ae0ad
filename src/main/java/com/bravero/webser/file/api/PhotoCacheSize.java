/*
 * Mutable holder of one cached size as a plain int plus a square flag, which default to 0 and
 * false until set.
 */
package com.bravero.webser.file.api;

/**
 * A photo size that a farm keeps cached, and whether it is square.
 */
public class PhotoCacheSize {
	private int size;
	private boolean square;

	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public boolean isSquare() {
		return square;
	}
	public void setSquare(boolean square) {
		this.square = square;
	}
}
