/*
 * Wraps one MallCouponModel together with a receive flag.
 */
package com.bravero.webser.mall.api.sale;

import com.bravero.webser.mall.api.MallCouponModel;

/**
 * A coupon offered on a sale page, and whether the user has received it.
 */
public class SaleCouponData {
    private MallCouponModel model;
    /**
     * A primitive boolean, so it is false until set and can never be null, unlike the boxed fields
     * elsewhere in this package.
     */
    private boolean receive;

    public MallCouponModel getModel() {
        return model;
    }

    public void setModel(MallCouponModel model) {
        this.model = model;
    }

    public boolean isReceive() {
        return receive;
    }

    public void setReceive(boolean receive) {
        this.receive = receive;
    }
}
