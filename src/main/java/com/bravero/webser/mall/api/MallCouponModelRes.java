/*
 * Response wrapping one MallCouponModel as data; getData returns null until setData is called.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.commons.api.CommonRes;

public class MallCouponModelRes extends  CommonRes {
    private MallCouponModel data;

    public void setData(MallCouponModel data) {
        this.data = data;
    }

    public MallCouponModel getData() {
        return data;
    }
}
