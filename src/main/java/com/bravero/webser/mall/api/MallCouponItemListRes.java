/*
 * Response carrying a list of MallCouponItem entries and, separately, a list of MallSeller; both
 * lists are stored as passed and read as null until set.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.ArrayList;

public class MallCouponItemListRes extends CommonRes {
    private ArrayList<MallCouponItem> list;
    /**
     * Filled on its own, with no check that it lines up with list in length or order.
     */
    private ArrayList<MallSeller> sellerList;
    public void setList(ArrayList<MallCouponItem> list) {
        this.list = list;
    }
    public ArrayList<MallCouponItem> getList() {
        return this.list;
    }
    public void setSellerList(ArrayList<MallSeller> sellerList) {
        this.sellerList = sellerList;
    }
    public ArrayList<MallSeller> getSellerList() {
        return this.sellerList;
    }
}
