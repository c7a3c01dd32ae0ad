package com.bravero.webser.file.api;

/**
 * A photo size that a farm keeps cached, and whether it is square.
 */
public class PhotoCacheSize {
	private Integer size;
	private Boolean square;

	public Integer getSize() {
		return size;
	}
	public void setSize(Integer size) {
		this.size = size;
	}
	public Boolean isSquare() {
		return square;
	}
	public void setSquare(Boolean square) {
		this.square = square;
	}
}
