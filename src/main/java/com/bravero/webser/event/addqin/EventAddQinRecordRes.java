/*
 * Response type that extends CommonRes with a single EventAddQinRecord, null until setRecord is
 * called.
 */
package com.bravero.webser.event.addqin;

import com.bravero.webser.commons.api.CommonRes;

public class EventAddQinRecordRes extends CommonRes {
	private EventAddQinRecord record;

	public EventAddQinRecord getRecord() {
		return record;
	}
	public void setRecord(EventAddQinRecord record) {
		this.record = record;
	}
}
