/*
 * Response extending CommonRes that carries one MallRejectGoodsLog, stored and returned by
 * reference and null until setMallRejectGoodsLog is called.
 */
package com.bravero.webser.mall.opt;

import com.bravero.webser.commons.api.CommonRes;

public class MallRejectGoodsLogRes extends CommonRes {
    private MallRejectGoodsLog mallRejectGoodsLog;

    public MallRejectGoodsLog getMallRejectGoodsLog() {
        return mallRejectGoodsLog;
    }

    public void setMallRejectGoodsLog(MallRejectGoodsLog mallRejectGoodsLog) {
        this.mallRejectGoodsLog = mallRejectGoodsLog;
    }
}
