/*
 * Groups one AfterSaleApplyData, one MallGoods and a userInfo string into a single holder so they
 * can be passed together. None of the three is copied on get or set.
 */
package com.bravero.webser.mall.opt.afterSale;

import com.bravero.webser.mall.api.MallGoods;

public class AfterSaleApplyOpt {
    private AfterSaleApplyData afterSaleApplyData;
    private MallGoods mallGoods;
    /**
     * userInfo is a plain String, so any structure inside it must be read by the caller.
     */
    private String userInfo;

    public AfterSaleApplyData getAfterSaleApplyData() {
        return afterSaleApplyData;
    }

    public void setAfterSaleApplyData(
            AfterSaleApplyData afterSaleApplyData) {
        this.afterSaleApplyData = afterSaleApplyData;
    }

    public MallGoods getMallGoods() {
        return mallGoods;
    }

    public void setMallGoods(MallGoods mallGoods) {
        this.mallGoods = mallGoods;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

}
