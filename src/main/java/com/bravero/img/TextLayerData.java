/*
 * Single-field holder; content starts null until set, and the setter accepts any string.
 */
package com.bravero.img;

/**
 * Data of an image layer that holds text: the text.
 */
public class TextLayerData {
	private String content;

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
