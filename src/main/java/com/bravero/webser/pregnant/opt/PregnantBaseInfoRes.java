/*
 * Response wrapper returned by addPrenatalInfo and updatePregnantInfo, adding one PregnantBaseInfo
 * to the CommonRes fields.
 */
package com.bravero.webser.pregnant.opt;

import com.bravero.webser.commons.api.CommonRes;

/**
 * 说明:孕期产检日程返回类 
 */
public class PregnantBaseInfoRes extends CommonRes{
		
	
	/**
	 * Fixed serialization version id.
	 */
	private static final long serialVersionUID = 7466289216391485818L;
	
	private PregnantBaseInfo baseInfo;

	public PregnantBaseInfo getBaseInfo() {
		return baseInfo;
	}

	public void setBaseInfo(PregnantBaseInfo baseInfo) {
		this.baseInfo = baseInfo;
	}

}
