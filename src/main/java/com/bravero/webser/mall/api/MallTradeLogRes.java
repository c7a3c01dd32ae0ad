/*
 * A response extending CommonRes that carries a list of trade log entries through a plain getter
 * and setter.
 */
package com.bravero.webser.mall.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

public class MallTradeLogRes extends CommonRes {
    private List<MallTradeLog> list;

    public List<MallTradeLog> getList() {
        return list;
    }

    public void setList(List<MallTradeLog> list) {
        this.list = list;
    }
}
