/*
 * A response extending CommonRes with a list of orders. Unlike MallOrderList, it accepts any List
 * implementation.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class MallOrderListRes extends CommonRes {
    private List<MallOrder> list;

    public List<MallOrder> getList() {
        return list;
    }

    public void setList(List<MallOrder> list) {
        this.list = list;
    }
}
