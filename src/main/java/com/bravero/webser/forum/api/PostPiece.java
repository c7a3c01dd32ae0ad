/*
 * A single typed fragment of content. Neither field is checked here, so an unknown or null type
 * passes through to whatever code decodes data.
 */
package com.bravero.webser.forum.api;

/**
 * One piece of a post or comment: type 0 text, 1 picture (FileData JSON or a local path), 2 an operator command; data holds it.
 */
public class PostPiece {
	private Integer type;
	private String data;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
