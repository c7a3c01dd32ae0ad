/*
 * Response carrying one AwardRecordPool in addition to the inherited CommonRes fields; award stays
 * null until setAward is called.
 */
package com.bravero.webser.event.award;

import com.bravero.webser.commons.api.CommonRes;

public class AwardRecordPoolRes extends CommonRes {

	private AwardRecordPool award;

	public AwardRecordPool getAward() {
		return award;
	}

	public void setAward(AwardRecordPool award) {
		this.award = award;
	}
	
}
