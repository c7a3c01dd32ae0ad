/*
 * A response extending CommonRes that carries a list of sellers through a plain getter and setter.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class MallSellerListRes extends CommonRes {
    private List<MallSeller> list;

    public List<MallSeller> getList() {
        return list;
    }

    public void setList(List<MallSeller> list) {
        this.list = list;
    }
}
