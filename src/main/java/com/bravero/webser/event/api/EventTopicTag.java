/*
 * An Integer code and a name, both null until set; this class holds no mapping from code to look.
 */
package com.bravero.webser.event.api;

/**
 * Tag of an event topic; code picks its look.
 */
public class EventTopicTag {
	private Integer code;
	private String name;

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
