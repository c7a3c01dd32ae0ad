/*
 * Pairs a list of orders, held as a concrete ArrayList, with one coupon record. It is a plain bean
 * with no logic, so both stay null until set.
 */
package com.bravero.webser.mall.api;

import java.util.ArrayList;

public class MallOrdersData {
    private ArrayList<MallOrder> list;
    private MallCouponData coupon;

    public ArrayList<MallOrder> getList() {
        return list;
    }

    public void setList(ArrayList<MallOrder> list) {
        this.list = list;
    }

    public void setCoupon(MallCouponData coupon) {
        this.coupon = coupon;
    }

    public MallCouponData getCoupon() {
        return coupon;
    }
}
