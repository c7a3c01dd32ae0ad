/*
 * Response wrapping one MallCouponItem as data; getData returns null until setData is called.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.commons.api.CommonRes;

public class MallCouponItemRes extends CommonRes {
    private MallCouponItem data;

    public void setData(MallCouponItem data) {
        this.data = data;
    }

    public MallCouponItem getData() {
        return data;
    }
}
