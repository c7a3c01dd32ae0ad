/*
 * Plain mutable holder of four floats; no setter checks that width or height is non-negative, and
 * all four start at 0.0f, so a new rectangle is empty and sits at the origin.
 */
package com.bravero.img;

/**
 * A rectangle on an image page: left, top, width and height in the page's units.
 */
public class BTRect {
	private float x;
	private float y;
	private float width;
	private float height;

	public float getX() {
		return x;
	}
	public void setX(float x) {
		this.x = x;
	}
	public float getY() {
		return y;
	}
	public void setY(float y) {
		this.y = y;
	}
	public float getWidth() {
		return width;
	}
	public void setWidth(float width) {
		this.width = width;
	}
	public float getHeight() {
		return height;
	}
	public void setHeight(float height) {
		this.height = height;
	}
}
