/*
 * Response wrapper adding one PregnantInfoDetail to the CommonRes fields; the detail stays null
 * until setInfoDetail is called.
 */
package com.bravero.webser.pregnant.opt;

import com.bravero.webser.commons.api.CommonRes;

/**
 * 说明:孕期信息详细输出
 */

public class PregnantInfoDetailRes extends CommonRes{

private PregnantInfoDetail infoDetail;

public PregnantInfoDetail getInfoDetail() {
	return infoDetail;
}

public void setInfoDetail(PregnantInfoDetail infoDetail) {
	this.infoDetail = infoDetail;
}

}
