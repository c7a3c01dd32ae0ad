/*
 * Response that returns a single SystemNotificationData object in addition to the fields inherited
 * from CommonRes.
 */
package com.bravero.webser.notification.api;

import com.bravero.webser.commons.api.CommonRes;

public class SystemNotificationDataRes extends CommonRes{
	
	private SystemNotificationData systemNotificationData;

	public SystemNotificationData getSystemNotificationData() {
		return systemNotificationData;
	}

	public void setSystemNotificationData(
			SystemNotificationData systemNotificationData) {
		this.systemNotificationData = systemNotificationData;
	}


}
