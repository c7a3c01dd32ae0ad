/*
 * Bean for one assistant entry: an id, a numeric type and a text payload, none of them checked.
 */
package com.bravero.webser.parentassist.api;

/**
 * An item of the parent assistant: its id, type and details (JSON).
 */
public class ParentAssistItem {
	private Long itemId;
	private Integer type;
	/**
	 * Raw text, stored and returned unchanged; nothing here parses it.
	 */
	private String details;

	public Long getItemId() {
		return itemId;
	}
	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public String getDetails() {
		return details;
	}
	public void setDetails(String details) {
		this.details = details;
	}
}
