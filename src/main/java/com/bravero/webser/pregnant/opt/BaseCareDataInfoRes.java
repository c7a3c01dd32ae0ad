/*
 * Response wrapper returned by PregnantBaseService.saveOrUpdatePrenatalCareData, adding one
 * BaseCareDataInfo to the shared CommonRes fields.
 */
package com.bravero.webser.pregnant.opt;

import com.bravero.webser.commons.api.CommonRes;

/**
 * Description: PregnantBaseService接口返回类BaseCareDataInfo.
 */
public class BaseCareDataInfoRes extends CommonRes {

    private static final long serialVersionUID = 2093766816154200129L;

    /**
     * Null until setBaseCareDataInfo is called.
     */
    private BaseCareDataInfo baseCareDataInfo;

    public BaseCareDataInfo getBaseCareDataInfo() {
        return baseCareDataInfo;
    }

    public void setBaseCareDataInfo(BaseCareDataInfo baseCareDataInfo) {
        this.baseCareDataInfo = baseCareDataInfo;
    }
}
