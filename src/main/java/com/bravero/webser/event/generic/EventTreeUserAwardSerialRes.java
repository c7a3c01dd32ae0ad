/*
 * Response wrapping a single EventTreeUserAwardSerial as serial, null until setSerial runs,
 * alongside the inherited CommonRes fields.
 */
package com.bravero.webser.event.generic;

import com.bravero.webser.commons.api.CommonRes;

public class EventTreeUserAwardSerialRes extends CommonRes{
	
	private EventTreeUserAwardSerial serial;

	public EventTreeUserAwardSerial getSerial() {
		return serial;
	}

	public void setSerial(EventTreeUserAwardSerial serial) {
		this.serial = serial;
	}

}
