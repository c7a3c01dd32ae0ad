/*
 * Three boxed fields with no logic; type codes beyond 0 to 2 are accepted as they come, and the
 * data JSON is not parsed here.
 */
package com.bravero.webser.event.api;

/**
 * Media item of an event post: type 0 photo, 1 video, 2 audio, others as the uploader names them; data holds the file JSON, local its upload state.
 */
public class EventPostItem {
	private Integer type;
	private String data;
	/**
	 * Independent of the owning post's local value; each item tracks its own.
	 */
	private Integer local;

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

	public Integer getLocal() {
		return local;
	}

	public void setLocal(Integer local) {
		this.local = local;
	}
}
